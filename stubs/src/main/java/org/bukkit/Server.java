// Stand-in for the Bukkit 1.12 API (see README): what a plug-in asks of the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    String getBukkitVersion();

    BukkitScheduler getScheduler();

    /** The online player with that name, in any case, or null. */
    Player getPlayer(String name);
}
