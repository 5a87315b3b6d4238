// Stand-in for the 1.12.2 server's internals (see README): an entity's animation; 0 swings the main hand,
// 3 the off hand.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutAnimation implements Packet {
    private final Entity entity;
    private final int animation;

    public PacketPlayOutAnimation(Entity entity, int animation) {
        this.entity = entity;
        this.animation = animation;
    }

    @Override
    public String toString() {
        // A client knows an entity only while it is in the world.
        return "PacketPlayOutAnimation " + (entity.dead ? "a removed entity" : entity.getName()) + " " + animation;
    }
}
