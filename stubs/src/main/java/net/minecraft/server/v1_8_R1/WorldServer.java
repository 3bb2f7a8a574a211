// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.WorldServer: a world the server runs.
package net.minecraft.server.v1_8_R1;

public class WorldServer extends World {
    private final MinecraftServer server;

    public WorldServer(MinecraftServer minecraftserver) {
        this.server = minecraftserver;
    }
}
