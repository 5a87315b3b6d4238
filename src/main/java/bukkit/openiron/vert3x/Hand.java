/*
 * Maps a Bukkit equipment slot to MAIN or OFF; any slot other than the two hands raises
 * IllegalArgumentException.
 */
package bukkit.openiron.vert3x;

import org.bukkit.inventory.EquipmentSlot;

public enum Hand { MAIN, OFF;

    public static Hand fromEquipmentSlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.HAND)
            return Hand.MAIN;
        else if (slot == EquipmentSlot.OFF_HAND)
            return Hand.OFF;

        throw new IllegalArgumentException("Slot must be either hand or off hand");
    }
}
