/*
 * Reads the plugin's options from the loaded YAML configuration and repairs it along the way. A
 * missing or malformed value is replaced by a default, saved through Settings and then read again.
 * Nothing is cached, so every getter reads the config again on each call, and the nested device
 * classes share the outer config and its reset helper. getItem assembles the custom key item from
 * the configured type, name and lore.
 */
package bukkit.openiron.vert3x.settings;

import bukkit.openiron.vert3x.Main;
import bukkit.openiron.vert3x.OpenIronUtils;
import bukkit.openiron.vert3x.PermissionHandler;
import bukkit.openiron.vert3x.TextDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

public class Setting
{
    /**
     * settings is used to save after each reset. config is the tree every getter reads, and
     * setConfig lets a new tree replace it.
     */
    private Settings settings;
    private FileConfiguration config;

    public void setConfig(FileConfiguration c)
    {
        config = c;
    }

    public Setting(Settings s)
    {
        settings = s;
        config = s.getConfig();
    }

    /**
     * Writes the default and then saves the whole file, so each repaired key costs one file write.
     */
    private void reset(String p, Object v)
    {
        config.set(p, v);
        settings.saveConfig();
    }

    /**
     * Accepts a real boolean, or the strings true/on/yes and false/off/no in any case. Example:
     * "Yes" returns true without touching the file, while "maybe" writes v and returns v. A
     * missing key or any other type is reset and read again, and that recursion ends because the
     * value written is a boolean.
     */
    private boolean getBoolean(String p, boolean v)
    {
        if (config.get(p) != null)
        {
            if (config.isBoolean(p))
                return config.getBoolean(p);
            else
            {
                if (config.isString(p))
                {
                    String s = config.getString(p);
                    boolean b;

                    switch (s.toLowerCase())
                    {
                        case "true":
                        case "on":
                        case "yes":
                            b = true;
                            break;
                        case "false":
                        case "off":
                        case "no":
                            b = false;
                            break;
                        default:
                            reset(p, v);
                            b = v;
                            break;
                    }

                    return b;
                }
                else
                {
                    reset(p, v);
                    return getBoolean(p, v);
                }
            }
        }
        else
        {
            reset(p, v);
            return getBoolean(p, v);
        }
    }

    /**
     * Only an int is accepted. Anything else, such as a quoted "20", is overwritten with the
     * default and read again.
     */
    private int getInteger(String p, int v)
    {
        if (config.get(p) != null)
        {
            if (config.isInt(p))
                return config.getInt(p);
            else
            {
                reset(p, v);
                return getInteger(p, v);
            }
        }
        else
        {
            reset(p, v);
            return getInteger(p, v);
        }
    }

    public boolean getRequireCustomItem()
    {
        return getBoolean("custom-item.required", false);
    }

    /**
     * The configured value is resolved through getMaterial. A name that does not resolve is
     * replaced by the most similar known material name, which is then saved. A missing key becomes
     * minecraft:iron_shovel.
     */
    private Material getItemType()
    {
        String p = "custom-item.item";
        OpenIronUtils u = Main.getInstance().getUtils();

        Object o = config.get(p);

        if (o != null)
        {
            String s = String.valueOf(o);
            Material m = u.getMaterial(s);

            if (m != null)
                return m;
            else
            {
                if (s.startsWith("minecraft:") || s.startsWith("bukkit:") || s.startsWith("id:") || s.startsWith("#"))
                {
                    if (s.startsWith("minecraft:"))
                        s = s.substring(9);
                    else if (s.startsWith("bukkit:"))
                        s = s.substring(6);
                    else if (s.startsWith("id:"))
                        s = s.substring(2);
                    else if (s.startsWith("#"))
                        s = s.substring(1);
                }

                // This name stays in use unless some similarity score rises above -1.
                String closest = "minecraft:iron_shovel";

                List<String> materials = u.getMaterials();
                List<Double> similarities = new ArrayList<>();

                // Replace an unknown material with the most similar known one
                for (String g : materials)
                {
                    if (s.startsWith("minecraft:"))
                        g = g.substring(9);

                    if (s.startsWith("bukkit:"))
                        g = g.substring(6);

                    similarities.add(u.similarityPercentage(g, s));
                }

                // Keeps the highest score. On a tie, indexOf returns the first material with that
                // score.
                double highest = similarities.get(0);

                for (double d : similarities)
                {
                    if (highest < d)
                        highest = d;
                }

                if (highest > -1)
                    closest = materials.get(similarities.indexOf(highest));

                // The chosen name is saved, so a later read resolves it directly when getMaterial
                // accepts it.
                reset(p, closest);

                return u.getMaterial(closest);
            }
        }
        else
        {
            reset(p, "minecraft:iron_shovel");
            return Material.IRON_SPADE;
        }
    }

    @Nullable
    private String getItemName()
    {
        String p = "custom-item.name";

        if (!config.isSet(p))
            return null;

        if (config.isString(p))
        {
            String s = config.getString(p);

            if (s.contains(String.valueOf('§')))
            {
                s = s.replace(String.valueOf('§'), "&");
                reset(p, s);
            }

            return s;
        }
        else
        {
            reset(p, "&7Iron Key&r");
            return "&7Iron Key&r";
        }
    }

    @Nullable
    private List<String> getItemLore()
    {
        String p = "custom-item.lore";

        List<String> l = Arrays.asList(
                "&8Right click on an iron door or trapdoor with this&r",
                "&8in your main hand to open it.&r"
        );

        if (config.isSet(p))
        {
            if (config.isList(p))
            {
                List<String> xs = config.getStringList(p);

                if (xs.isEmpty())
                    return null;
                else
                {
                    for (int i = 0; i < xs.size(); i++)
                    {
                        String s = xs.get(i);

                        if (s.contains(String.valueOf('§')))
                        {
                            s = s.replace(String.valueOf('§'), "&");
                            xs.set(i, s);
                        }
                    }

                    return xs;
                }
            }
            else
            {
                reset(p, l);
                return getItemLore();
            }
        }
        else
            return null;
    }

    /**
     * A shared view of one device's options, as read by the interaction handler.
     */
    public interface IronDevice
    {
        PermissionHandler getPermission();

        public boolean getSwingArm();
        public boolean getCancelIfSneaking();
        public boolean getPlaySound();
        public int getTiming();
    }

    /**
     * This is an inner class that reads the outer Setting's config, so it is only created through
     * getIronDoorSettings.
     */
    public class IronDoorSettings implements IronDevice
    {
        IronDoorSettings() {}

        /**
         * A configuration section becomes a PermissionHandler, and the value false turns the
         * permission off by returning null. Any other value, or a missing key, is replaced by the
         * default section and read again. Inside a section, a pitch of -1 resets the sound entry,
         * and a missing message type or name is filled in before the section is read again.
         */
        public PermissionHandler getPermission()
        {
            String p = "iron-door.permission";

            if (config.get(p) != null)
            {
                if (config.isConfigurationSection(p))
                {
                    PermissionHandler ph = new PermissionHandler(config.getConfigurationSection(p));
                    Sound s = ph.getSound();
                    TextDisplay d = ph.getDisplay();
                    String r = ph.getName();
                    float pitch = ph.getPitch();

                    if ((s == null) && (pitch == -1))
                        reset(p + ".sound", "entity_item_break;1");

                    if ((s != null) && (pitch == -1))
                        reset(p + ".sound", config.getString(p + ".sound"));

                    if ((d == null) || (r == null))
                    {
                        if (d == null)
                            reset(p + ".message-type", "action_bar");

                        if (r == null)
                            reset(p + ".name", "openiron.open.door");

                        return getPermission();
                    }
                    else
                        return ph;
                }
                else if (config.isBoolean(p) && !config.getBoolean(p))
                    return null;
                else
                {
                    // Clearing the key first removes the scalar value, so the nested keys can be
                    // set under it.
                    reset(p, null);
                    reset(p + ".name", "openiron.open.door");
                    reset(p + ".message", "&cYou can't open iron doors&r");
                    reset(p + ".message-type", "action_bar");
                    reset(p + ".sound", "entity_item_break;1");
                    return getPermission();
                }
            }
            else
            {
                reset(p + ".name", "openiron.open.door");
                reset(p + ".message", "&cYou can't open iron doors&r");
                reset(p + ".message-type", "action_bar");
                reset(p + ".sound", "entity_item_break;1");
                return getPermission();
            }
        }

        public boolean getSwingArm()
        {
            return getBoolean("iron-door.swing-arm", true);
        }

        public boolean getCancelIfSneaking()
        {
            return getBoolean("iron-door.cancel-if-sneaking", true);
        }

        public boolean getPlaySound()
        {
            return getBoolean("iron-door.play-sound", true);
        }

        /**
         * The default of zero makes clicks toggle the door rather than open it on a timer.
         */
        public int getTiming()
        {
            return getInteger("iron-door.timing", 0);
        }
    }
    /**
     * Same layout under iron-trapdoor. A section that is present is returned as it stands, without
     * filling in missing fields.
     */
    public class IronTrapDoorSettings implements IronDevice
    {
        IronTrapDoorSettings() {}

        public PermissionHandler getPermission()
        {
            String p = "iron-trapdoor.permission";

            if (config.get(p) != null)
            {
                if (config.isConfigurationSection(p))
                    return new PermissionHandler(config.getConfigurationSection(p));
                else if (config.isBoolean(p) && !config.getBoolean(p))
                    return null;
                else
                {
                    reset(p + ".name", "openiron.open.trapdoor");
                    reset(p + ".message", "&cYou can't open iron trapdoors&r");
                    reset(p + ".message-type", "action_bar");
                    reset(p + ".sound", "entity_item_break;1");
                    return getPermission();
                }
            }
            else
            {
                reset(p + ".name", "openiron.open.trapdoor");
                reset(p + ".message", "&cYou can't open iron trapdoors&r");
                reset(p + ".message-type", "action_bar");
                reset(p + ".sound", "entity_item_break;1");
                return getPermission();
            }
        }

        public boolean getSwingArm()
        {
            return getBoolean("iron-trapdoor.swing-arm", true);
        }

        public boolean getCancelIfSneaking()
        {
            return getBoolean("iron-trapdoor.cancel-if-sneaking", true);
        }

        public boolean getPlaySound()
        {
            return getBoolean("iron-trapdoor.play-sound", true);
        }

        public int getTiming()
        {
            return getInteger("iron-trapdoor.timing", 0);
        }
    }

    /**
     * Returns a new view on each call. The view holds no state of its own.
     */
    public IronDoorSettings getIronDoorSettings()
    {
        return new IronDoorSettings();
    }
    public IronTrapDoorSettings getIronTrapDoorSettings()
    {
        return new IronTrapDoorSettings();
    }

    /**
     * Builds a new stack of one item on each call, so every config read and repair above runs
     * again. & codes in the name and lore are turned into chat colour codes.
     */
    public ItemStack getItem()
    {
        ItemStack i = new ItemStack(getItemType());
        ItemMeta im = i.getItemMeta();
        String n = getItemName();
        List<String> l = getItemLore();

        if (n != null)
            im.setDisplayName(ChatColor.translateAlternateColorCodes('&', n));

        if (l != null)
            im.setLore(l.stream().map(k -> ChatColor.translateAlternateColorCodes('&', k)).collect(Collectors.toList()));

        i.setItemMeta(im);

        return i;
    }
}
