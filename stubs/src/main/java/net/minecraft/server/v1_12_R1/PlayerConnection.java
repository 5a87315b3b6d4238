// Stand-in for the 1.12.2 server's internals (see README): one connection of a player's client; it prints
// the packets the client receives, until the player leaves.
package net.minecraft.server.v1_12_R1;

import java.io.PrintStream;

public class PlayerConnection {
    private final PrintStream out;
    private final String name;
    private boolean connected = true;

    public PlayerConnection(PrintStream out, String name) {
        this.out = out;
        this.name = name;
    }

    public void sendPacket(Packet packet) {
        if (connected) {
            out.println("[" + name + "] packet: " + packet);
        }
    }

    /** After this, packets sent here reach no one. */
    public void disconnect() {
        connected = false;
    }
}
