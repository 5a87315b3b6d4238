// Stand-in for the Bukkit 1.12 API (see README): a snapshot of a block that is written back on update.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public class BlockState {
    private final World world;
    private final Location place;
    private MaterialData data;

    BlockState(World world, Location place, MaterialData data) {
        this.world = world;
        this.place = place;
        this.data = data;
    }

    public MaterialData getData() {
        return data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    /** Writes the snapshot back to its place; no physics runs here, so force changes nothing. */
    public boolean update(boolean force) {
        // Bukkit without force fails if the type changed.
        world.setData(place, data);
        return true;
    }
}
