/*
 * Owns Settings.yml in the plugin's data folder. The constructor copies the bundled default when
 * no file exists and then loads it. getConfig hands out the loaded tree, and saveConfig writes
 * that tree back, logging I/O errors instead of throwing them. reloadConfig reads the file again
 * and uses the bundled copy as defaults for missing keys.
 */
package bukkit.openiron.vert3x.settings;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Settings
{
    private FileConfiguration newConfig;
    private File configFile = null;
    private JavaPlugin plugin;

    public Settings(JavaPlugin main)
    {
        plugin = main;
        configFile = new File(plugin.getDataFolder(), "Settings.yml");

        // The folder is created here, and the bundled file copied when none is there, so the
        // config read below is the copied one from the first start on.
        if (!configFile.getParentFile().exists())
            configFile.getParentFile().mkdir();
        saveDefaultConfig();

        newConfig = YamlConfiguration.loadConfiguration(configFile);
    }

    public FileConfiguration getConfig()
    {
        return newConfig;
    }

    /**
     * Replaces the tree object, so a Setting holding the old one keeps reading it until setConfig
     * gives it the new one.
     */
    public void reloadConfig()
    {
        newConfig = YamlConfiguration.loadConfiguration(configFile);

        InputStream defConfigStream = plugin.getResource("Settings.yml");

        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, Charsets.UTF_8));
            newConfig.setDefaults(defConfig);
        }
    }

    public void saveConfig()
    {
        try
        {
            newConfig.save(configFile);
        }
        catch (IOException ex)
        {
            plugin.getLogger().log(Level.SEVERE, "Could not save Settings to " + configFile, ex);
        }
    }

    public void saveDefaultConfig()
    {
        if (!configFile.exists())
            plugin.saveResource("Settings.yml", false);
    }
}
