// Stand-in for the 1.12.2 server (see README): a player, kept by the server across rejoins; each join
// gives it a new server entity and connection. It prints what the player's client shows and plays.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;

public class CraftPlayer implements Player {
    private final PrintStream out;
    private final String name;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private PluginDescriptionFile description;
    private EntityPlayer handle;
    private boolean op;
    private boolean sneaking;

    public CraftPlayer(PrintStream out, String name, World world) {
        this.out = out;
        this.name = name;
        this.location = new Location(world, 0, 64, 0);
    }

    /** A new entity and connection, as on a join; plugin.yml gives the permission defaults. */
    public void connect(PluginDescriptionFile pluginDescription) {
        description = pluginDescription;
        handle = new EntityPlayer(name, new PlayerConnection(out, name));
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Made from the name, as an offline-mode server does, so it stays the same on rejoin. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A value set with perm, else the plugin.yml default (true, false, op, not op), else only when op. */
    @Override
    public boolean hasPermission(String node) {
        if (permissions.containsKey(node)) {
            return permissions.get(node);
        }
        String byDefault = description == null ? null : description.getPermissionDefault(node);
        if ("true".equals(byDefault) || "false".equals(byDefault)) {
            return Boolean.parseBoolean(byDefault);
        }
        return "not op".equals(byDefault) != op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] chat: " + message);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        out.println("[" + name + "] title: " + title + (subtitle == null ? "" : " subtitle: " + subtitle) + " (" + fadeIn + ", " + stay + ", " + fadeOut + ")");
    }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        playSound(location, sound + " " + category, volume, pitch);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        out.println("[" + name + "] sound: " + sound + " " + volume + " " + pitch);
    }
}
