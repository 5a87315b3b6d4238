// Stand-in for the Bukkit 1.12 API (see README): the sound categories the plug-in plays in.
package org.bukkit;

public enum SoundCategory {
    BLOCKS, AMBIENT
}
