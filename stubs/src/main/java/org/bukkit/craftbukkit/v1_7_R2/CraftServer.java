// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R2.CraftServer: the 1.7.5 server; runs status pings through the server's handshake and makes its players.
package org.bukkit.craftbukkit.v1_7_R2;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.minecraft.server.v1_7_R2.EntityPlayer;
import net.minecraft.server.v1_7_R2.HandshakeListener;
import net.minecraft.server.v1_7_R2.MinecraftServer;
import net.minecraft.server.v1_7_R2.NetworkManager;
import net.minecraft.server.v1_7_R2.PlayerInteractManager;
import net.minecraft.server.v1_7_R2.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

import standin.bukkit.HostServer;
import standin.nms.Wire;

public class CraftServer extends HostServer {
    private final MinecraftServer console;

    public CraftServer() {
        super("1.7.5");
        this.console = new MinecraftServer(this);
    }

    /** A new connection from the client with the vanilla handshake listener gets the handshake, the status request and the ping. */
    @Override
    public void ping(InetSocketAddress client, String hostname, int protocol, long payload) {
        NetworkManager manager = new NetworkManager(console, client);
        manager.a(new HandshakeListener(console, manager));
        manager.receive(Wire.handshake(protocol, hostname, 25565, Wire.STATUS));
        manager.receive(Wire.statusStart());
        manager.receive(Wire.statusPing(payload));
    }

    @Override
    public Player newPlayer(String name, UUID id, InetSocketAddress address) {
        WorldServer world = console.getWorldServer(0);
        EntityPlayer entity = new EntityPlayer(console, world, new GameProfile(id, name), new PlayerInteractManager(world));
        return new CraftPlayer(this, entity, address);
    }
}
