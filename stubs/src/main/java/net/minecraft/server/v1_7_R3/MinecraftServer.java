// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.MinecraftServer: the server core behind the CraftServer, with its one world and its status.
package net.minecraft.server.v1_7_R3;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.entity.Player;

public class MinecraftServer {
    private static MinecraftServer instance;

    public final CraftServer server;
    private final WorldServer world;

    public MinecraftServer(CraftServer server) {
        this.server = server;
        this.world = new WorldServer(this);
        instance = this;
    }

    public static MinecraftServer getServer() {
        return instance;
    }

    /** The world of the dimension; the stand-in has one, which stands for every dimension. */
    public WorldServer getWorldServer(int dimension) {
        return world;
    }

    public String getVersion() {
        return "1.7.8";
    }

    /** The server's own status: motd, version, player counts and a sample of up to 12 online players. */
    public ServerPing getServerPing() {
        ServerPing ping = new ServerPing();
        ping.setMOTD(new ChatComponentText(server.getMotd()));
        ping.setServerInfo(new ServerPingServerData(getVersion(), 5));
        ServerPingPlayerSample sample = new ServerPingPlayerSample(server.getMaxPlayers(), server.getOnlinePlayers().size());
        List<GameProfile> profiles = new ArrayList<GameProfile>();
        for (Player player : server.getOnlinePlayers()) {
            if (profiles.size() == 12) {
                break;
            }
            profiles.add(new GameProfile(player.getUniqueId(), player.getName()));
        }
        sample.a(profiles.toArray(new GameProfile[0]));
        ping.setPlayerSample(sample);
        return ping;
    }
}
