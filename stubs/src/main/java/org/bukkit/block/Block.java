// Stand-in for the Bukkit 1.12 API (see README): a place in the world; two blocks at the same place are equal.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getData(getLocation()).getItemType();
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** A snapshot of the block, written back by {@link BlockState#update(boolean)}. */
    public BlockState getState() {
        return new BlockState(world, getLocation(), world.getData(getLocation()));
    }

    public Block getRelative(BlockFace face) {
        return new Block(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
