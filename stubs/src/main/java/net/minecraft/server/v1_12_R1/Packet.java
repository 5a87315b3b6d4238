// Stand-in for the 1.12.2 server's internals (see README): a packet sent to a player's client.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
