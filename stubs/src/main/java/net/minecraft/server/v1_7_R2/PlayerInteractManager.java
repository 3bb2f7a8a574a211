// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R2.PlayerInteractManager: how a player acts on a world.
package net.minecraft.server.v1_7_R2;

public class PlayerInteractManager {
    public World world;

    public PlayerInteractManager(World world) {
        this.world = world;
    }
}
