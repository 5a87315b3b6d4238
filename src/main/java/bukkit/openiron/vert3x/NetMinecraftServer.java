/*
 * Reaches the server's internal player object, its connection and that connection's sendPacket
 * method by reflection. Each is cached per player UUID in one of three static maps. VERSION, taken
 * from the server implementation's package name, builds internal class names. getPlayerConnection
 * goes through getEntityPlayer, and sendPacket fills the method cache on first use, so
 * registerPlayerData only warms the caches. unregisterPlayerData drops all three entries for a
 * player.
 */
package bukkit.openiron.vert3x;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NetMinecraftServer {

    private static HashMap<UUID, Object> entityPlayerCache = new HashMap<>();
    private static HashMap<UUID, Object> playerConnectionCache = new HashMap<>();
    private static HashMap<UUID, Method> sendPacketCache = new HashMap<>();
    /**
     * E.g. a server class in package org.bukkit.craftbukkit.v1_12_R1 yields v1_12_R1, element 3
     * after splitting on literal dots.
     */
    private static final String VERSION = Bukkit.getServer().getClass().getPackage().getName().split(Pattern.quote("."))[3];

    public static Object getEntityPlayer(Player player) {
        UUID id = player.getUniqueId();
        // A cached handle is returned even after the player reconnects, until unregisterPlayerData
        // removes it.
        if (entityPlayerCache.containsKey(id)) return entityPlayerCache.get(id);
        Object nmsPlayer;
        try {
            nmsPlayer = player.getClass().getMethod("getHandle").invoke(player);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        entityPlayerCache.put(id, nmsPlayer);
        return nmsPlayer;
    }

    public static Object getPlayerConnection(Player player) {
        UUID id = player.getUniqueId();
        if (playerConnectionCache.containsKey(id)) return playerConnectionCache.get(id);
        Object playerConnection;
        try {
            Object entityPlayer = getEntityPlayer(player);
            playerConnection = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        playerConnectionCache.put(id, playerConnection);
        return playerConnection;
    }

    private static void registerSendPacket(Player player) {
        UUID id = player.getUniqueId();
        if (!sendPacketCache.containsKey(id)) {
            try {
                // Looks sendPacket up with the internal Packet type as its parameter; a failure is
                // only printed and leaves no entry.
                sendPacketCache.put(id, getPlayerConnection(player).getClass().getMethod("sendPacket", Class.forName("net.minecraft.server." + VERSION + ".Packet")));
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public static void sendPacket(Player player, Object packet) {
        UUID id = player.getUniqueId();
        Object playerConnection = getPlayerConnection(player);
        if (!sendPacketCache.containsKey(id)) registerSendPacket(player);
        // Null when registration failed; invoke then throws inside the try, so the packet is
        // dropped with a printed trace.
        Method method = sendPacketCache.get(id);
        try {
            method.invoke(playerConnection, packet);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Class<?> getNMSClass(String className) {
        return getClass("net.minecraft.server." + VERSION + "." + className);
    }

    public static Class<?> getCBClass(String className) {
        return getClass("org.bukkit.craftbukkit." + VERSION + "." + className);
    }

    public static void registerPlayerData(Player player) {
        getEntityPlayer(player);
        getPlayerConnection(player);
        registerSendPacket(player);
    }

    public static void unregisterPlayerData(Player player) {
        // One list lets a single loop clear the same UUID from all three caches.
        for (HashMap maps : Arrays.asList(entityPlayerCache, playerConnectionCache, sendPacketCache))
            if (maps.containsKey(player.getUniqueId()))
                maps.remove(player.getUniqueId());
    }
}
