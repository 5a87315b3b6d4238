// Stand-in for the Bukkit 1.12 API (see README): the sounds the plug-in and Settings.yml name, and a few more.
package org.bukkit;

public enum Sound {
    BLOCK_IRON_DOOR_OPEN, BLOCK_IRON_DOOR_CLOSE, BLOCK_IRON_TRAPDOOR_OPEN, BLOCK_IRON_TRAPDOOR_CLOSE,
    ENTITY_ITEM_BREAK, ENTITY_VILLAGER_NO, BLOCK_NOTE_HARP, ENTITY_EXPERIENCE_ORB_PICKUP
}
