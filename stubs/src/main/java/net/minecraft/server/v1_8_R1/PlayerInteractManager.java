// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PlayerInteractManager: how a player acts on a world.
package net.minecraft.server.v1_8_R1;

public class PlayerInteractManager {
    public World world;

    public PlayerInteractManager(World world) {
        this.world = world;
    }
}
