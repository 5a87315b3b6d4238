// Stand-in for the 1.12.2 server's internals (see README): an item type, by numeric id, and a registry of a
// handful of them by key.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class Item {
    public static final Map<MinecraftKey, Item> REGISTRY = new HashMap<>();

    static {
        REGISTRY.put(new MinecraftKey("stone"), new Item(1));
        REGISTRY.put(new MinecraftKey("diamond_block"), new Item(57));
        REGISTRY.put(new MinecraftKey("iron_trapdoor"), new Item(167));
        REGISTRY.put(new MinecraftKey("iron_shovel"), new Item(256));
        REGISTRY.put(new MinecraftKey("iron_door"), new Item(330));
    }

    private final int id;

    private Item(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
