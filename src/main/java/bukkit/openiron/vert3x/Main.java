/*
 * Acts as the Bukkit plugin entry point. The constructor builds the settings store, the setting
 * view over it and the utils helper. onEnable publishes the static instance, writes the default
 * config, wires the OpenIron command and registers two listeners. It also caches server handles
 * for players already online. getVersion derives the server version, and reload rereads the
 * config, hands it to the setting view and saves it back.
 */
package bukkit.openiron.vert3x;

import bukkit.openiron.vert3x.listeners.IronDevicesHandler;
import bukkit.openiron.vert3x.listeners.PlayerJoinQuitHandler;
import bukkit.openiron.vert3x.settings.Setting;
import bukkit.openiron.vert3x.settings.Settings;

import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Getter;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class Main extends JavaPlugin {

    private static Main instance;

    @Contract(pure = true)
    public static Main getInstance() { return instance; }

    @Getter(AccessLevel.PRIVATE) private Settings settings;
    @Getter private Setting setting;
    @Getter private OpenIronUtils utils;

    public Main() {
        this.settings = new Settings(this);
        this.setting = new Setting(getSettings());
        this.utils = new OpenIronUtils();
    }

    @Override
    public void onEnable () {
        // getInstance returns null until this line runs.
        instance = this;
        this.settings.saveDefaultConfig();

        PluginCommand command = getCommand("OpenIron");
        command.setExecutor(new OpenIronCommand());
        command.setTabCompleter(new OpenIronCommand());

        PluginManager manager = this.getServer().getPluginManager();
        manager.registerEvents(new IronDevicesHandler(), this);
        manager.registerEvents(new PlayerJoinQuitHandler(), this);

        if (!this.getServer().getOnlinePlayers().isEmpty())
            for (Player players : this.getServer().getOnlinePlayers())
                NetMinecraftServer.registerPlayerData(players);
    }

    @NotNull
    public Version getVersion() {
        // Keeps the text before the first dash, e.g. "1.12.2-R0.1-SNAPSHOT" gives "1.12.2".
        return new Version(this.getServer().getBukkitVersion().split(Pattern.quote("-"))[0]);
    }

    void reload () {
        settings.reloadConfig();
        setting.setConfig(this.getSettings().getConfig());
        settings.saveConfig();
    }
}
