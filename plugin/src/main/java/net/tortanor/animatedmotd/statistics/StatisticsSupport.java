package net.tortanor.animatedmotd.statistics;

import com.mojang.authlib.GameProfile;
import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import net.minecraft.server.v1_8_R1.MinecraftServer;
import net.minecraft.server.v1_8_R1.PlayerInteractManager;
import net.minecraft.server.v1_8_R1.WorldServer;

/**
 * Makes the server's player entities the statistics are read from.
 */
final class StatisticsSupport {

    private static MinecraftServer server;
    private static WorldServer world;

    /**
     * Keeps the server and its first world for {@link #createPlayer(PlayerData)}.
     */
    static void register() {
        server = MinecraftServer.getServer();
        world = server.getWorldServer(0);
    }

    static EntityPlayer createPlayer(PlayerData playerData) {
        GameProfile profile = new GameProfile(playerData.getUUID(), playerData.getName());
        return new EntityPlayer(server, world, profile, new PlayerInteractManager(world));
    }
}
