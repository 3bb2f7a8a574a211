/*
 * Holds the server and its first world, captured by register, so that createPlayer can build a
 * v1_7_R4 EntityPlayer from a PlayerData's UUID and name. register has to run before createPlayer,
 * or the player is built with a null server and world.
 */
package net.tortanor.animatedmotd.bukkit.nms.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

final class StatisticsSupport
{

    private static MinecraftServer server;
    private static WorldServer world;

    static void register()
    {
        server = MinecraftServer.getServer();
        world = server.getWorldServer(0);
    }

    static EntityPlayer createPlayer(PlayerData player)
    {
        GameProfile profile = new GameProfile(player.getUUID(), player.getName());
        // Each call builds a new player object from the profile; nothing is cached between calls.
        return new EntityPlayer(server, world, profile, new PlayerInteractManager(world));
    }
}
