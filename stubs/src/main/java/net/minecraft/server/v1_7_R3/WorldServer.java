// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.WorldServer: a world the server runs.
package net.minecraft.server.v1_7_R3;

public class WorldServer extends World {
    private final MinecraftServer server;

    public WorldServer(MinecraftServer minecraftserver) {
        this.server = minecraftserver;
    }
}
