// Stand-in for the 1.12.2 server (see README): loads and enables the plug-in, keeps the players, the world
// and the scheduler, and runs commands and events for them. Its package gives the plug-in the server version.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final PrintStream out;
    private final File pluginsFolder;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world;
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> online = new LinkedHashMap<>();
    private JavaPlugin plugin;

    /** The plug-ins' data folders go under pluginsFolder, which is made here. */
    public CraftServer(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        this.pluginManager = new PluginManager(out);
        this.world = new World(out);
        pluginsFolder.mkdirs();
        Bukkit.setServer(this);
    }

    /** Loads the plug-in from its jar or classes folder and enables it. */
    public void loadPlugin(File file) throws Exception {
        plugin = new PluginClassLoader(file, pluginsFolder, getClass().getClassLoader()).createPlugin();
        out.println("[server] Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.onEnable();
    }

    public void stop() {
        if (plugin != null) {
            out.println("[server] Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.onDisable();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public String getBukkitVersion() {
        return "1.12.2-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(online.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Exact names only; Bukkit also returns the online player whose name best starts with the
        // given text.
        return online.get(name.toLowerCase());
    }

    public World getWorld() {
        return world;
    }

    /** The player by name, online or not; one is made the first time a name is used. */
    public CraftPlayer getKnownPlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new CraftPlayer(out, name, world));
    }

    public void join(String name) {
        CraftPlayer player = getKnownPlayer(name);
        player.connect(plugin == null ? null : plugin.getDescription());
        online.put(name.toLowerCase(), player);
        out.println("[server] " + player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(CraftPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        player.getHandle().playerConnection.disconnect();
        player.getHandle().dead = true;
        out.println("[server] " + player.getName() + " left the game");
    }

    private PluginCommand getCommand(String name) {
        return plugin == null ? null : plugin.getCommand(name);
    }

    /** Runs the command line (without a slash) for the sender; false when no plug-in declares the command. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getCommand(parts[0]);
        if (command == null) {
            return false;
        }
        // The label keeps its case here; Bukkit lowercases it before running the command.
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /** The completions for the command line, whose last argument may be empty; null for an unknown command. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = getCommand(parts[0]);
        return command == null || parts.length < 2 ? null : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** A right-click on the block with the main hand, then the off hand (always empty here), as a client sends them. */
    public void click(CraftPlayer player, Block block, boolean sneaking) {
        player.setSneaking(sneaking);
        ItemStack inHand = player.getInventory().getItemInMainHand();
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            ItemStack item = hand == EquipmentSlot.HAND && inHand.getType() != Material.AIR ? inHand : null;
            PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, block, hand);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                out.println("[server] " + player.getName() + "'s " + hand + " click cancelled");
            }
        }
        player.setSneaking(false);
    }

    /** Lets ticks pass, running the tasks that come due; a task's exception is printed. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (Runnable task : scheduler.nextTick()) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    out.println("A scheduled task generated an exception");
                    e.printStackTrace(out);
                }
            }
        }
    }
}
