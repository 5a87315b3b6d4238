// Stand-in for the Bukkit 1.12 API (see README): a player's 36 slots; slot 0 is the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack getItemInMainHand() {
        // This stub always gives slot 0, unlike Bukkit, which gives the selected hotbar slot.
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    /** Fills similar stacks up to the stack size first, then the first free slots; air takes no slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getType() == Material.AIR ? 0 : item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i] != null && contents[i].isSimilar(item)) {
                    int moved = Math.min(left, item.getType().getMaxStackSize() - contents[i].getAmount());
                    if (moved > 0) {
                        contents[i].setAmount(contents[i].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i] == null) {
                    contents[i] = item.clone();
                    contents[i].setAmount(Math.min(left, item.getType().getMaxStackSize()));
                    left -= contents[i].getAmount();
                }
            }
        }
    }

    /** A copy of the slots; null where a slot is empty. */
    public ItemStack[] getContents() {
        return contents.clone();
    }
}
