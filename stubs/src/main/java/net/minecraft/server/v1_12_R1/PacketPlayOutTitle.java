// Stand-in for the 1.12.2 server's internals (see README): the title packet, which from 1.11 on also
// carries the action bar.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle implements Packet {
    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES, CLEAR, RESET, ACTIONBAR
    }

    private final EnumTitleAction action;
    private final String content;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this.action = action;
        this.content = text == null ? "" : text.toString();
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this.action = EnumTitleAction.TIMES;
        this.content = fadeIn + " " + stay + " " + fadeOut;
    }

    @Override
    public String toString() {
        return "PacketPlayOutTitle " + action + " " + content;
    }
}
