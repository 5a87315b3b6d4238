// Stand-in for the Bukkit 1.12 API (see README): the base of a plug-in's main class. Its constructor takes
// the description and data folder from the loader, so they are there before the subclass's constructor runs.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private final PluginClassLoader loader;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public JavaPlugin() {
        loader = (PluginClassLoader) getClass().getClassLoader();
        for (String name : loader.getDescription().getCommands().keySet()) {
            commands.put(name.toLowerCase(), new PluginCommand(name));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return loader.getDescription();
    }

    public File getDataFolder() {
        return loader.getDataFolder();
    }

    /** The command plugin.yml declares under that name, in any case, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Logger getLogger() {
        return Logger.getLogger(getDescription().getName());
    }

    /** The resource in the plug-in's own file, or null. */
    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the resource into the data folder, unless a file is there and replace is false. */
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(getDataFolder(), resourcePath);
        // The file is checked before the resource here, so an existing file hides a missing
        // resource; Bukkit throws for the missing resource first.
        if (outFile.exists() && !replace) {
            getLogger().warning("Could not save " + outFile.getName() + " to " + outFile + " because it already exists.");
            return;
        }
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            outFile.getParentFile().mkdirs();
            Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }
}
