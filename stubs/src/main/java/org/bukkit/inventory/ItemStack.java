// Stand-in for the Bukkit 1.12 API (see README): a stack of items with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount = 1;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    /** True when a name or lore is set. */
    public boolean hasItemMeta() {
        return !meta.equals(new ItemMeta());
    }

    /** A copy of the meta; changes count once it is set back. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new ItemMeta() : itemMeta.clone();
        return true;
    }

    /** Same type, durability and meta, whatever the amount. */
    public boolean isSimilar(ItemStack other) {
        // A null other throws here, unlike Bukkit, which gives false.
        return type == other.type && durability == other.durability && meta.equals(other.meta);
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Type, amount, name and lore, as the console shows them. */
    @Override
    public String toString() {
        return type + " x" + amount + (meta.getDisplayName() == null ? "" : " name=" + meta.getDisplayName()) + (meta.getLore() == null ? "" : " lore=" + meta.getLore());
    }
}
