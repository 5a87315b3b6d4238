// Stand-in for the 1.12.2 server's console (see README): starts the server with the plug-in and turns typed
// lines into commands and player actions until "stop" or the end of input.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Door;
import org.bukkit.material.TrapDoor;

public final class Console {
    /** A typed line the console cannot follow; it is told in one line. */
    private static final class InputError extends RuntimeException {
        InputError(String message) {
            super(message);
        }
    }

    private final CraftServer server;
    private final PrintStream out;
    private final CommandSender sender;

    private Console(CraftServer server, PrintStream out) {
        this.server = server;
        this.out = out;
        this.sender = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            @Override
            public boolean hasPermission(String name) {
                // The console holds every permission here, unlike Bukkit's console, which is an
                // operator and so is still refused a permission whose plugin.yml default is false.
                return true;
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }
        };
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stubs/target/server.jar <plug-in jar>");
            System.exit(2);
        }
        run(new File(args[0]), new File("plugins"), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts a server with the plug-in, its data under pluginsFolder, and follows the lines read from in. */
    public static void run(File plugin, File pluginsFolder, BufferedReader in, PrintStream out) throws IOException {
        CraftServer server = new CraftServer(out, pluginsFolder);
        Console console = new Console(server, out);
        try {
            server.loadPlugin(plugin);
        } catch (Exception e) {
            out.println("[server] Could not load " + plugin);
            e.printStackTrace(out);
        }
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                out.println("> " + line);
                try {
                    console.follow(line);
                } catch (InputError e) {
                    out.println("[console] " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace(out);
                }
            }
        }
        server.stop();
    }

    private void follow(String line) {
        String[] words = line.trim().split(" +");
        String[] head = line.stripLeading().split(" ", 3);
        String rest = head.length > 2 ? head[2] : "";
        switch (words[0]) {
            case "join" -> {
                need(words, 2);
                if (server.getPlayer(words[1]) != null) {
                    throw new InputError(words[1] + " is online already");
                }
                server.join(words[1]);
            }
            case "quit" -> server.quit(online(words, 1));
            case "op" -> {
                need(words, 2);
                server.getKnownPlayer(words[1]).setOp(true);
                out.println("[server] Made " + words[1] + " a server operator");
            }
            case "perm" -> {
                need(words, 4);
                server.getKnownPlayer(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                out.println("[server] " + words[2] + " set to " + Boolean.parseBoolean(words[3]) + " for " + words[1]);
            }
            case "as" -> command(online(words, 1), rest.strip());
            case "tab" -> {
                need(words, 3);
                CommandSender who = words[1].equals("console") ? sender : online(words, 1);
                List<String> completions = server.tabComplete(who, rest);
                if (completions == null) {
                    throw new InputError("Give a known command and its arguments to complete");
                }
                out.println("[" + who.getName() + "] tab: " + String.join(", ", completions));
            }
            case "door" -> {
                World world = server.getWorld();
                world.setData(place(words, 1, 0), new Door(Material.IRON_DOOR_BLOCK, (byte) 0));
                world.setData(place(words, 1, 1), new Door(Material.IRON_DOOR_BLOCK, (byte) 0x8));
            }
            case "trapdoor" -> server.getWorld().setData(place(words, 1, 0), new TrapDoor(Material.IRON_TRAPDOOR, (byte) 0));
            case "click" -> {
                Location place = place(words, 2, 0);
                server.click(online(words, 1), place.getWorld().getBlockAt((int) place.getX(), (int) place.getY(), (int) place.getZ()), words.length > 5 && words[5].equals("sneak"));
            }
            case "tick" -> server.tick(words.length > 1 ? number(words[1]) : 1);
            case "inv" -> {
                CraftPlayer player = online(words, 1);
                int shown = 0;
                ItemStack[] contents = player.getInventory().getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        out.println("[" + player.getName() + "] inv " + slot + ": " + contents[slot]);
                        shown++;
                    }
                }
                if (shown == 0) {
                    out.println("[" + player.getName() + "] inv: empty");
                }
            }
            case "block" -> {
                Location place = place(words, 1, 0);
                out.println("[world] block " + place + ": " + server.getWorld().getData(place));
            }
            // Only the plug-in's commands can run here, so a line naming a built-in server command
            // such as help or list is told as unknown, where a real server would run it.
            default -> command(sender, line.trim());
        }
    }

    private void command(CommandSender who, String commandLine) {
        if (!server.dispatch(who, commandLine)) {
            throw new InputError("Unknown line or command: " + commandLine);
        }
    }

    private static void need(String[] words, int count) {
        if (words.length < count) {
            throw new InputError(words[0] + " needs " + (count - 1) + " argument(s)");
        }
    }

    private CraftPlayer online(String[] words, int index) {
        need(words, index + 1);
        CraftPlayer player = (CraftPlayer) server.getPlayer(words[index]);
        if (player == null) {
            throw new InputError(words[index] + " is not online");
        }
        return player;
    }

    /** The block coordinates X Y Z from words[index] on, raised by up. */
    private Location place(String[] words, int index, int up) {
        need(words, index + 3);
        return new Location(server.getWorld(), number(words[index]), number(words[index + 1]) + up, number(words[index + 2]));
    }

    private static int number(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new InputError(word + " is not a whole number");
        }
    }
}
