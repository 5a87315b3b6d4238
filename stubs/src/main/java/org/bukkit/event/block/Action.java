// Stand-in for the Bukkit 1.12 API (see README): what a player's click did.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
