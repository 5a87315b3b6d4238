// Stand-in for the Bukkit 1.12 API (see README): a command declared in plugin.yml, run by the server
// through the executor and tab completer the plug-in gives it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check or usage message on false, unlike Bukkit's.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** The completer's list; where it gives null, the online players whose names start with the last argument. */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, label, args);
        if (result == null) {
            result = new ArrayList<>();
            String last = args[args.length - 1].toLowerCase();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(last)) {
                    result.add(player.getName());
                }
            }
            result.sort(String.CASE_INSENSITIVE_ORDER);
        }
        return result;
    }
}
