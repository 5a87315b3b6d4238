package bukkit.openiron.vert3x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /openiron subcommands and their tab completion.
 */
public class OpenIronCommand implements CommandExecutor, TabCompleter
{
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (command.getName().equalsIgnoreCase("OpenIron")) // If the command name is "OpenIron"
        {
            MessageSender msg = new MessageSender(sender); // Instantiates the MessageSender class for sending info to the sender
            if (sender.hasPermission("openiron.command")) // If the CommandSender has the "openiron.command" permission
            {
                if (args.length == 0) // The user only typed "/openiron"
                    msg.sendMessage(
                        ChatColor.RED + "Not enough arguments." + ChatColor.RESET,
                        ChatColor.RED + "Usage: /" + label + " <info|givekey|reload> [...]" + ChatColor.RESET); // Displays usage
                else if (args[0].equalsIgnoreCase("givekey") || args[0].equalsIgnoreCase("keygive") || args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("key")) // If the user is willing to give a key item
                {
                    if (sender.hasPermission("openiron.command.givekey")) // If the sender can do it
                    {
                        Player itemReceiver = null; // The player which is going to receive the item
                        ItemStack item = Main.getInstance().getSetting().getItem(); // The item which is going to be given
                        if (args.length == 1) // The user only typed "/openiron givekey"
                        {
                            if (sender instanceof Player) // If the sender is a player
                                itemReceiver = (Player) sender; // The sender is the receiver
                            else
                                msg.sendMessage(
                                    ChatColor.RED + "Specify a player." + ChatColor.RESET,
                                    ChatColor.RED + "Usage: /" + label + " " + args[0] + " <player> [amount]" + ChatColor.RESET);
                        }
                        else if (args.length == 2 || args.length == 3) // The user typed "/openiron givekey <player>" or "/openiron givekey <player> <amount>"
                        {
                            // -1 marks an invalid amount; a rejected amount sets the item to null
                            // so nothing is given.
                            int amount = 1; // By default, the amount is 1
                            if (args.length == 3) // If the user specified an amount
                            {
                                try
                                {
                                    amount = Integer.parseInt(args[2]); // Converts the amount to an integer
                                    // Capped at the material's stack size so the amount fits one
                                    // stack, e.g. 64 for most blocks.
                                    if (amount > item.getType().getMaxStackSize()) // If the user surpasses the maximum amount for the item type
                                    {
                                        msg.sendMessage(ChatColor.RED + "The amount you typed (" + amount + ") is greater than the maximum allowed amount for the item type (" + item.getType().getMaxStackSize() + ")." + ChatColor.RESET);
                                        amount = -1;
                                    }
                                    else if (amount < 1) // If the user types a lower than 1 amount
                                    {
                                        msg.sendMessage(ChatColor.RED + "The amount may not be lower than 1." + ChatColor.RESET);
                                        amount = -1;
                                    }
                                }
                                catch (NumberFormatException e) // If the user types a non-integer amount
                                {
                                    msg.sendMessage(ChatColor.RED + "You must use an integer for the amount." + ChatColor.RESET);
                                    amount = -1;
                                }
                            }
                            if (amount != -1)
                                item.setAmount(amount); // Sets the items amount
                            else
                                item = null;
                            // Looked up even after an invalid amount, so a missing player is still
                            // reported.
                            itemReceiver = Bukkit.getPlayer(args[1]); // Assigns the item receiver
                            if (itemReceiver == null) // If the item receiver couldn't be found
                                msg.sendMessage(ChatColor.RED + "The given player couldn't be found." + ChatColor.RESET);
                        }
                        else
                            msg.sendMessage(
                                ChatColor.RED + "Too many arguments." + ChatColor.RESET,
                                ChatColor.RED + "Usage: /" + label + " " + args[0] + " " + (sender instanceof Player ? "[player]" : "<player>") + " [amount]" + ChatColor.RESET);
                        if (itemReceiver != null && item != null) // If there is an item receiver and an item to give
                        {
                            itemReceiver.getInventory().addItem(item); // Adds the key item to the item receiver's inventory
                            msg.sendMessage(ChatColor.YELLOW + "Successfully gave " + item.getAmount() + " key" + (item.getAmount() == 1 ? "" : "s") + " to " + (sender == itemReceiver ? "you" : ChatColor.stripColor(itemReceiver.getName())) + "." + ChatColor.RESET);
                        }
                    }
                    else
                        msg.sendMessage(ChatColor.RED + "You don't have permission to perform this command." + ChatColor.RESET);
                }
                else if (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("information")) // If the user is willing to get plugin information
                {
                    if (sender.hasPermission("openiron.command.info")) // If the user has the "openiron.command.info" permission
                    {
                        if (args.length == 1) // If the user types "/openiron info"
                            msg.sendMessage(
                                ChatColor.GOLD + "" + ChatColor.BOLD + "Open" + ChatColor.GRAY + "" + ChatColor.BOLD + "Iron" + ChatColor.BLUE + " plugin information:" + ChatColor.RESET,
                                ChatColor.BLUE + "  Version: " + ChatColor.GREEN + Main.getInstance().getDescription().getVersion() + ChatColor.RESET,
                                ChatColor.BLUE + "  Author: " + ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "" + ChatColor.ITALIC + "Corvane" + ChatColor.RESET);
                        else // The user typed more arguments than expected
                            msg.sendMessage(
                                    ChatColor.RED + "Too many arguments." + ChatColor.RESET,
                                    ChatColor.RED + "Usage: /" + label + " " + args[0] + ChatColor.RESET);
                    }
                    else
                        msg.sendMessage(ChatColor.RED + "You don't have permission to perform this command." + ChatColor.RESET);
                }
                else if (args[0].equalsIgnoreCase("reload")) // If the user wants to reload the Settings.yml file
                {
                    if (sender.hasPermission("openiron.command.reload")) // If the user has the "openiron.command.reload" permission
                    {
                        if (args.length == 1) // If the user really types "/openiron reload"
                        {
                            Main.getInstance().reload(); // Reloads the Settings.yml file
                            msg.sendMessage(ChatColor.YELLOW + "Successfully reloaded " + ChatColor.GOLD + "Settings.yml" + ChatColor.YELLOW + " file." + ChatColor.RESET);
                        }
                        else // The user typed more arguments than expected
                            msg.sendMessage(
                                ChatColor.RED + "Too many arguments." + ChatColor.RESET,
                                ChatColor.RED + "Usage: /" + label + " " + args[0] + ChatColor.RESET);
                    }
                    else
                        msg.sendMessage(ChatColor.RED + "You don't have permission to perform this command." + ChatColor.RESET);
                }
                else // The first argument doesn't match any of the existing ones
                    sender.sendMessage(ChatColor.RED + "The given argument doesn't match any of the existing ones for this command." + ChatColor.RESET);
            }
            else
                msg.sendMessage(ChatColor.RED + "You don't have permission to perform this command." + ChatColor.RESET);
        }
        // Every case answers with its own message, so the server's usage line is never wanted.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args)
    {
        if (command.getName().equalsIgnoreCase("OpenIron")) // If the command name is "OpenIron"
        {
            if (args.length == 1) // If the number of arguments is 1
            {
                if (args[0].equals("")) // If nothing has been typed yet for the first argument
                    return Arrays.asList("givekey", "info", "reload");
                List<String> list = new ArrayList<>();
                if ("givekey".startsWith(args[0])) // If "givekey" starts with the typed text
                    list.add("givekey");
                if ("info".startsWith(args[0])) // If "info" starts with the typed text
                    list.add("info");
                if ("reload".startsWith(args[0])) // If "reload" starts with the typed text
                    list.add("reload");
                return list;
            }
            else if (args[0].equalsIgnoreCase("givekey") && args.length == 2) return null; // Shows a list of online players
            else return Collections.emptyList(); // Doesn't give any suggestions (empty list)
        }
        return null;
    }
}
