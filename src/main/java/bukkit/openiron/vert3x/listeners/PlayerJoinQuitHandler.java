/*
 * Keeps per-player data in step with the online players: a player is registered with the server
 * helper on join and removed from both that helper and the plugin utilities on quit.
 */
package bukkit.openiron.vert3x.listeners;

import bukkit.openiron.vert3x.Main;
import bukkit.openiron.vert3x.NetMinecraftServer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinQuitHandler implements Listener
{
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        NetMinecraftServer.registerPlayerData(e.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e)
    {
        NetMinecraftServer.unregisterPlayerData(e.getPlayer());
        Main.getInstance().getUtils().unregisterPlayerData(e.getPlayer());
    }
}
