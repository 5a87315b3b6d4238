// Stand-in for the Bukkit 1.12 server's plug-in loader (see README): loads a plug-in from its jar (or
// classes folder), reads its plugin.yml and hands the plug-in its description and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {
    private final PluginDescriptionFile description;
    private final File dataFolder;

    public PluginClassLoader(File file, File pluginsFolder, ClassLoader parent) throws IOException {
        super(new URL[] {file.toURI().toURL()}, parent);
        URL yml = findResource("plugin.yml");
        if (yml == null) {
            throw new IOException(file + " holds no plugin.yml");
        }
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        dataFolder = new File(pluginsFolder, description.getName());
    }

    PluginDescriptionFile getDescription() {
        return description;
    }

    File getDataFolder() {
        return dataFolder;
    }

    /** Builds the class plugin.yml names as main; its constructor reads this loader. */
    public JavaPlugin createPlugin() throws ReflectiveOperationException {
        return (JavaPlugin) loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    }

    /** The plug-in's own classes come from its file first, so each load has its own copy even where the server's class path holds them too. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Bukkit's own loader asks the parent first, so there a class on the server's class path
        // wins.
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }
}
