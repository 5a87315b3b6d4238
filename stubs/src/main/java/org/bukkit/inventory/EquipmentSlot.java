// Stand-in for the Bukkit 1.12 API (see README): the hand a click was made with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
