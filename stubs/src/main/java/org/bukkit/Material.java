// Stand-in for the Bukkit 1.12 API (see README): the materials the jobs need, with their 1.12 ids,
// stack sizes and durabilities.
package org.bukkit;

public enum Material {
    AIR(0, 0), STONE(1, 64), DIAMOND_BLOCK(57, 64), IRON_DOOR_BLOCK(71, 64), IRON_TRAPDOOR(167, 64),
    IRON_SPADE(256, 1, 250), IRON_DOOR(330, 64);

    private final int id;
    private final int maxStack;
    private final short durability;

    Material(int id, int maxStack) {
        this(id, maxStack, 0);
    }

    Material(int id, int maxStack, int durability) {
        this.id = id;
        this.maxStack = maxStack;
        this.durability = (short) durability;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public short getMaxDurability() {
        return durability;
    }

    /** The material with that numeric id, or null. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
