/*
 * Replaces the v1_7_R2 status listener for one connection. Start and ping packets from addresses
 * that MotdManager allows get the vanilla handling, but only while the static state is zero.
 * Otherwise a start packet fires a MotdPingEvent and sends a ServerPingResponse through the
 * StatusConnection, and a ping goes to MotdManager.pingHost with the packet's c() value. Building
 * a listener while state is non-zero flips MotdManager.firstRun.
 */
package net.tortanor.animatedmotd.platform.bukkit.statistic.protocol;

import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.adapter.MotdPingEvent;
import net.tortanor.animatedmotd.platform.bukkit.statistic.status.ServerPingResponse;
import net.tortanor.animatedmotd.platform.bukkit.statistic.status.StatusConnection;
import net.tortanor.animatedmotd.server.MotdManager;
import net.minecraft.server.v1_7_R2.MinecraftServer;
import net.minecraft.server.v1_7_R2.NetworkManager;
import net.minecraft.server.v1_7_R2.PacketStatusInPing;
import net.minecraft.server.v1_7_R2.PacketStatusInStart;
import net.minecraft.server.v1_7_R2.PacketStatusListener;

public class StatusListener extends PacketStatusListener {

    public StatusListener(MinecraftServer minecraftserver, NetworkManager networkmanager, String hostname, int protocolVersion) {
        super(minecraftserver, networkmanager);
        this.networkManager = networkmanager;
        this.server = minecraftserver;
        this.connection = new StatusConnection(networkmanager, hostname, protocolVersion);
        if (state != 0) {
            // The flag is flipped once per new listener, so while state is non-zero its value
            // alternates with every connection.
            MotdManager.firstRun = !MotdManager.firstRun;
        }
    }

    @Override
    public void a(PacketStatusInStart packetstatusinstart) {
        // Addresses that pass the check get the vanilla response
        if (state == 0 && MotdManager.getInstance().isAllowed(((InetSocketAddress) networkManager.getSocketAddress()).getAddress())) {
            super.a(packetstatusinstart);
            return;
        }
        MotdPingEvent event = new MotdPingEvent(connection.getSocketAddress().getAddress());
        server.server.getPluginManager().callEvent(event);
        MotdManager.getInstance().sendResponse(connection, new ServerPingResponse());
    }

    @Override
    public void a(PacketStatusInPing packetstatusinping) {
        MotdManager manager = MotdManager.getInstance();
        InetSocketAddress address = (InetSocketAddress) networkManager.getSocketAddress();
        if(state == 0) {
            if (manager.isAllowed(address.getAddress())) {
                super.a(packetstatusinping);
                return;
            }
            manager = MotdManager.getInstance();
            // An address denied while state is zero is read again from the connection; otherwise
            // the manager's socket address is used.
            address = connection.getSocketAddress();
        }
        manager.pingHost(address, connection.getAddress(), packetstatusinping.c());
    }

    private final NetworkManager networkManager;
    private final MinecraftServer server;
    private final StatusConnection connection;
    /**
     * Shared by every listener: zero keeps the address check, and any other value skips it and
     * turns on the flag flipping in the constructor.
     */
    public static int state = 0;
}
