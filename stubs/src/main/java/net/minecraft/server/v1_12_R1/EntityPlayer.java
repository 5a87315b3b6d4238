// Stand-in for the 1.12.2 server's internals (see README): the server's side of an online player.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer extends Entity {
    public PlayerConnection playerConnection;

    public EntityPlayer(String name, PlayerConnection playerConnection) {
        super(name);
        this.playerConnection = playerConnection;
    }
}
