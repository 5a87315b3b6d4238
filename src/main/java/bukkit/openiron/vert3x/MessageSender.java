/*
 * Sends chat lines, action-bar text, titles and subtitles to one command sender, using reflection
 * on version-named server internals. A static block resolves the chat serializer and packet
 * constructors once, on first use of the class, so Main.getInstance must already be set. A failed
 * lookup is only printed and leaves the handles null. Messages become JSON chat components through
 * formatChatComponent and go out as packets through NetMinecraftServer.sendPacket. From 1.11 on,
 * titles use the Bukkit API and action bars a title packet; below it, action bars use a chat
 * packet and titles use raw packets plus a scheduled reset.
 */
package bukkit.openiron.vert3x;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.openjdk.nashorn.internal.parser.JSONParser;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageSender {

    private CommandSender sender;
    /**
     * Filled only on servers below 1.11, the only case that sends action bars as chat packets.
     */
    private static Constructor packetPlayOutChat;
    private static Method chatSerializerA;
    private static Constructor packetPlayOutTitle;
    private static Constructor packetPlayOutTitleTimes;

    static {
        try {
            Class iChatBaseComponent = NetMinecraftServer.getNMSClass("IChatBaseComponent");
            chatSerializerA = NetMinecraftServer.getNMSClass("IChatBaseComponent$ChatSerializer").getMethod("a", String.class);
            if (Main.getInstance().getVersion().compare(Version.Operator.LESS, new Version("1.11"))) {
                packetPlayOutChat = NetMinecraftServer.getNMSClass("PacketPlayOutChat").getConstructor(iChatBaseComponent, byte.class);
            }
            Class<?> packetPlayOutTitleClass = NetMinecraftServer.getNMSClass("PacketPlayOutTitle");
            // Takes the server's own title action enum and a chat component, matching the (action,
            // component) calls below.
            packetPlayOutTitle = packetPlayOutTitleClass.getConstructor(TitleAction.getOriginalEnum(), iChatBaseComponent);
            packetPlayOutTitleTimes = packetPlayOutTitleClass.getConstructor(int.class, int.class, int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageSender(CommandSender sender) {
        this.sender = sender;
    }

    public void sendMessage(String... message) {
        for (String messages : message) this.sender.sendMessage(messages);
    }

    /**
     * Mirrors the server's title action enum by constant name; the server enum is looked up once,
     * when this type initialises.
     */
    private enum TitleAction {

        TITLE, SUBTITLE, RESET, ACTIONBAR;

        @Getter
        private static Class originalEnum;

        static {
            originalEnum = NetMinecraftServer.getNMSClass("PacketPlayOutTitle$EnumTitleAction");
        }

        /**
         * Scans the server constants for one whose toString equals this constant's name; if none
         * matches, the result is null rather than an exception.
         */
        public Object getOriginalObject() {
            try {
                for (Object constants : originalEnum.getEnumConstants()) {
                    if (constants.toString().equals(this.name())) return constants;
                }
                return null;
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static Object formatChatComponent(String message) {
        try {
            // Wraps the message as the single text field of a JSON object; quote turns it into a
            // JSON string value before the serializer parses it.
            return chatSerializerA.invoke(null, "{\"text\":" + JSONParser.quote(message) + "}");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void sendActionBar(String message) {
        // Only players can receive these; any other sender raises IllegalArgumentException.
        if (this.sender instanceof Player) {
            Player player = (Player) this.sender;
            if (Main.getInstance().getVersion().compare(Version.Operator.GREATER_OR_EQUAL, new Version("1.11"))) {
                try {
                    NetMinecraftServer.sendPacket(player, packetPlayOutTitle.newInstance(TitleAction.ACTIONBAR.getOriginalObject(), formatChatComponent(message)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    NetMinecraftServer.sendPacket(player, packetPlayOutChat.newInstance(formatChatComponent(message), (byte) 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else throw new IllegalArgumentException("The sender must be a player");
    }

    public void sendTitle(String title, int fadeIn, int stay, int fadeOut) {
        if (this.sender instanceof Player) {
            Player player = (Player) this.sender;
            if (Main.getInstance().getVersion().compare(Version.Operator.GREATER_OR_EQUAL, new Version("1.11"))) {
                player.sendTitle(title, null, fadeIn, stay, fadeOut);
            } else {
                try {
                    Object titlePacket = packetPlayOutTitle.newInstance(TitleAction.TITLE.getOriginalObject(), formatChatComponent(title));
                    Object timesPacket = packetPlayOutTitleTimes.newInstance(fadeIn, stay, fadeOut);
                    // The reset packet carries no component and goes out one tick after the
                    // fade-out ends, e.g. fades of 10, 70 and 20 give a delay of 101 ticks.
                    Object resetPacket = packetPlayOutTitle.newInstance(TitleAction.RESET.getOriginalObject(), null);
                    // Times go out before the title so the fades apply to it; all three packets
                    // are built first, so a reflection failure sends none of them.
                    NetMinecraftServer.sendPacket(player, timesPacket);
                    NetMinecraftServer.sendPacket(player, titlePacket);
                    // The reset follows once the title has faded out, as for the subtitle.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), () -> {
                        NetMinecraftServer.sendPacket(player, resetPacket);
                    }, fadeIn + stay + fadeOut + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else throw new IllegalArgumentException("The sender must be a player");
    }

    public void sendSubTitle(String subtitle, int fadeIn, int stay, int fadeOut) {
        if (this.sender instanceof Player) {
            Player player = (Player) this.sender;
            if (Main.getInstance().getVersion().compare(Version.Operator.GREATER_OR_EQUAL, new Version("1.11"))) {
                player.sendTitle("", subtitle, fadeIn, stay, fadeOut);
            } else {
                this.sendTitle("", fadeIn, stay, fadeOut);
                try {
                    this.sendTitle("", fadeIn, stay, fadeOut);
                    // Same packet sequence as sendTitle, but with the SUBTITLE action and its own
                    // scheduled reset.
                    Object titlePacket = packetPlayOutTitle.newInstance(TitleAction.SUBTITLE.getOriginalObject(), formatChatComponent(subtitle));
                    Object timesPacket = packetPlayOutTitleTimes.newInstance(fadeIn, stay, fadeOut);
                    Object resetPacket = packetPlayOutTitle.newInstance(TitleAction.RESET.getOriginalObject(), null);
                    NetMinecraftServer.sendPacket(player, timesPacket);
                    NetMinecraftServer.sendPacket(player, titlePacket);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), () -> {
                        NetMinecraftServer.sendPacket(player, resetPacket);
                    }, fadeIn + stay + fadeOut + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else throw new IllegalArgumentException("The sender must be a player");
    }
}
