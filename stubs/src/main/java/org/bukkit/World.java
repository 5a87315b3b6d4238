// Stand-in for the Bukkit 1.12 API (see README): one world that keeps its blocks by coordinates and
// prints the sounds played in it.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.material.MaterialData;

public class World {
    private final PrintStream out;
    private final Map<String, MaterialData> blocks = new HashMap<>();

    public World(PrintStream out) {
        this.out = out;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** A copy of what stands at that place; air where nothing was set. */
    public MaterialData getData(Location place) {
        return blocks.getOrDefault(place.toString(), new MaterialData(Material.AIR, (byte) 0)).clone();
    }

    /** Sets the block at that place to a copy of data and prints what the world now shows there. */
    public void setData(Location place, MaterialData data) {
        blocks.put(place.toString(), data.clone());
        out.println("[world] block " + place + ": " + data);
    }

    /**
     * Only prints; Bukkit plays the sound to players near the place.
     */
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        out.println("[world] sound at " + location + ": " + sound + " " + category + " " + volume + " " + pitch);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[world] sound at " + location + ": " + sound + " " + volume + " " + pitch);
    }
}
