// Stand-in for the 1.12.2 server's internals (see README): an entity in the world.
package net.minecraft.server.v1_12_R1;

public class Entity {
    private final String name;
    /** Set once the entity has left the world, as a player's does on quit. */
    public boolean dead;

    public Entity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
