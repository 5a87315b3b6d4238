package bukkit.openiron.vert3x;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class OpenIronUtils {

    @Nullable
    private static Object itemRegistry;
    @Nullable
    private static Method keySet;

    @Nullable
    private static Constructor minecraftKey;

    @Nullable
    private static Method asNewCraftStack;

    @Nullable
    private static HashMap<List<Object>, Object> animationPackets;

    static {
        // Looks up server internals by reflection once per class load. If any lookup fails, the
        // trace is printed and the later fields stay null, so getMaterial and getMaterials will
        // fail at call time.
        try {
            Class<?> itemClass = NetMinecraftServer.getNMSClass("Item");
            itemRegistry = itemClass.getField("REGISTRY").get(null);
            keySet = itemRegistry.getClass().getMethod("keySet");
            minecraftKey = NetMinecraftServer.getNMSClass("MinecraftKey").getConstructor(String.class);
            asNewCraftStack = NetMinecraftServer.getCBClass("inventory.CraftItemStack")
                    .getMethod("asNewCraftStack", itemClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when reflection fails, so the animation cache is never null.
        animationPackets = new HashMap<>();
    }

    OpenIronUtils() {
    }

    /**
     * Checks to see if 2 {@link ItemStack}s are the same, regardless of {@link ItemStack#getAmount()}.
     */
    public boolean compareItemStacksIgnoreAmount(ItemStack item1, ItemStack item2, boolean ignoreDurabilityToo) {
        return item1.getType() == item2.getType()
                && (item1.hasItemMeta() ? item2.hasItemMeta() && item1.getItemMeta().equals(item2.getItemMeta()) : !item2.hasItemMeta())
                && (ignoreDurabilityToo || item1.getDurability() == item2.getDurability());
    }

    /**
     * Gets the {@link Material} that the identifier represents. The {@link String} {@code identifier} can look like "{@code minecraft:diamond_block}" (also works without the namespace), "{@code bukkit:diamond_block}" or "{@code id:57}"
     *
     * @param identifier  the identifier of the block to get the {@link Material} for
     * @return the {@link Material} that the identifier is representing
     */
    @Nullable
    public Material getMaterial(String identifier) {
        // Counts colons by removing them and comparing lengths; "minecraft:stone" gives 1.
        int colonAmount = identifier.length() - identifier.replace(":", "").length();
        if (colonAmount != 0 && colonAmount != 1) {
            return null; //The method can't parse any amount of colons other than 0 or 1, as those can't be parsed
        } else if (identifier.startsWith("minecraft:")) {
            try {
                // Only the part after the colon is used as the key path, so "minecraft:stone"
                // looks up "stone". An unknown key makes the registry return null.
                Object item = itemRegistry.getClass().getMethod("get", Object.class).invoke(itemRegistry, minecraftKey.newInstance(identifier.split(":")[1]));
                if (item == null) {
                    return null;
                }
                Object craftStack = asNewCraftStack.invoke(null, item);
                return (Material) craftStack.getClass().getMethod("getType").invoke(craftStack);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (identifier.startsWith("bukkit:")) {
            try {
                return Material.valueOf(identifier.split(":", -1)[1].toUpperCase());
            } catch (IllegalArgumentException e) {
                return null; //The correct name could not be found
            }
        } else if (identifier.startsWith("id:")) {
            try {
                // A non-numeric id throws NumberFormatException, which is printed and turned into
                // null.
                return Material.getMaterial(Integer.parseInt(identifier.split(":")[1]));
            } catch (Exception e) {
                e.printStackTrace();
                return null; // Failed to get id number from command
            }
        } else { //The method is just guessing :P
            // With no known prefix, each form is tried in order: minecraft, then bukkit, then
            // numeric id. The first non-null match wins. Any colon-bearing text with another
            // prefix reaches this branch too, and gets a second colon, so it yields null.
            Material material = getMaterial("minecraft:" + identifier);
            if (material == null) {
                material = getMaterial("bukkit:" + identifier);
                if (material == null) {
                    // The id form is only tried for numeric text, which keeps parse traces out of
                    // the log for plain names.
                    material = NumberUtils.isNumber(identifier) ? getMaterial("id:" + identifier) : null;
                    if (material == null) {
                        return null;
                    }
                }
            }
            return material;
        }

    }

    /**
     * Gets a {@link List} of all identifiers for {@link Material}, in the form of "{@code namespace:key}"
     *
     * @return a {@link List} of all identifiers for {@link Material}s
     */
    public List<String> getMaterials() {
        Set<String> list = new TreeSet<>();

        try {
            // Fails with IllegalArgumentException if the static reflection setup left itemRegistry
            // or keySet null.
            Set<Object> minecraftKeys = (Set<Object>) keySet.invoke(itemRegistry);

            for (Object keys : minecraftKeys) {
                // Item keys expose their path through "getKey", but below 1.12 the same value
                // comes from a method named "a". The result is prefixed, so a key path "stone"
                // becomes "minecraft:stone".
                list.add("minecraft:" + keys.getClass().getMethod(Main.getInstance().getVersion().compare(Version.Operator.LESS, new Version("1.12")) ? "a" : "getKey").invoke(keys));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }

        for (Material materials : Material.values()) {
            list.add("bukkit:" + materials.name());
        }

        // Lowercasing is needed so bukkit names match the minecraft style. The set ends up as a
        // plain hash set, so the returned list is not sorted even though a TreeSet is built first.
        list = list.stream().map(String::toLowerCase).collect(Collectors.toSet());
        return new ArrayList<>(list);
    }

    public void swingArm(Player player, Hand hand) {
        List<Object> id = Arrays.asList(player.getUniqueId(), hand);
        Object toSend;
        // One packet per player and hand is built and reused until the player leaves.
        if (animationPackets.containsKey(id)) {
            toSend = animationPackets.get(id);
        } else {
            try {
               // Animation type 0 swings the main hand and 3 swings the off hand.
               toSend = NetMinecraftServer.getNMSClass("PacketPlayOutAnimation").getConstructor(NetMinecraftServer.getNMSClass("Entity"), Integer.TYPE)
                       .newInstance(NetMinecraftServer.getEntityPlayer(player), hand == Hand.MAIN ? 0 : 3);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            animationPackets.put(id, toSend);
        }

        // Every online player is sent the packet, including the swinging player.
        for (Player players : Bukkit.getOnlinePlayers()) {
            NetMinecraftServer.sendPacket(players, toSend);
        }

    }

    /**
     * Drops the player's animation packets on quit, as they name the entity the player had.
     */
    public void unregisterPlayerData(Player player) {
        for (Hand hand : Hand.values())
            animationPackets.remove(Arrays.asList(player.getUniqueId(), hand));
    }

    public double similarityPercentage(String s1, String s2) {
        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) { // longer should always have greater length
            longer = s2; shorter = s1;
        }
        int longerLength = longer.length();
        if (longerLength == 0) { return 100.0; /* both strings are zero length */ }

        // The Levenshtein distance is scaled by the longer length. For "kitten" and "sitting", the
        // distance is 3 and the longer length is 7, so the result is (7-3)/7*100 ≈ 57.1.
        return (longerLength - StringUtils.getLevenshteinDistance(longer, shorter)) / (double) longerLength * 100.0;

    }

    /**
     * Converts the Sound enum into the lowercase form, separated by dots
     * @param sound the sound to convert
     * @return the String representation
     */
    public String convertSound(Sound sound) {
        String string = sound.name().toLowerCase();
        // Turns a name such as BLOCK_NOTE_HARP into block.note.harp: the first and last
        // underscores become dots and inner underscores stay. A single underscore, as in
        // AMBIENT_CAVE, becomes the one dot.
        if (string.indexOf("_") == string.lastIndexOf("_")) return string.replace("_", ".");
        string = string.substring(0, string.indexOf("_")) + "." + string.substring(string.indexOf("_") + 1, string.lastIndexOf("_")) + "." + string.substring(string.lastIndexOf("_") + 1, string.length());
        return string;
    }

}
