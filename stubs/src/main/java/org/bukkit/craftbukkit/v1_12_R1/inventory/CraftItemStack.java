// Stand-in for the 1.12.2 server's internals (see README): a Bukkit item stack made from a server item.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private CraftItemStack(Material type) {
        super(type);
    }

    public static CraftItemStack asNewCraftStack(Item item) {
        return new CraftItemStack(Material.getMaterial(item.getId()));
    }
}
