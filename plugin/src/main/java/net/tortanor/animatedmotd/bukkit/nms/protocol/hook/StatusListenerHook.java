/*
 * Handles status packets for one connection. If toggle is false and MotdManager allows the client
 * address, start and ping packets go to the vanilla handlers. Otherwise a MotdPingEvent is fired
 * and MotdManager answers through a StatusConnection that wraps the network manager, hostname and
 * protocol version. Building a hook while toggle is set flips MotdManager.firstRun.
 */
package net.tortanor.animatedmotd.bukkit.nms.protocol.hook;

import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.adapter.MotdPingEvent;
import net.tortanor.animatedmotd.bukkit.nms.protocol.status.StatusConnection;
import net.tortanor.animatedmotd.bukkit.nms.protocol.status.StatusResponse;
import net.tortanor.animatedmotd.server.MotdManager;
import net.minecraft.server.v1_7_R3.MinecraftServer;
import net.minecraft.server.v1_7_R3.NetworkManager;
import net.minecraft.server.v1_7_R3.PacketStatusInPing;
import net.minecraft.server.v1_7_R3.PacketStatusInStart;
import net.minecraft.server.v1_7_R3.PacketStatusListener;

public class StatusListenerHook extends PacketStatusListener
{
    /**
     * Shared by all connections; while true, requests skip the allow check and vanilla handling.
     */
    public static boolean toggle;
    private final NetworkManager networkManager;
    private final MinecraftServer server;
    private final StatusConnection connection;

    public StatusListenerHook(MinecraftServer minecraftserver, NetworkManager networkmanager, String hostname, int protocolVersion)
    {
        super(minecraftserver, networkmanager);
        this.networkManager = networkmanager;
        this.server = minecraftserver;
        this.connection = new StatusConnection(networkmanager, hostname, protocolVersion);
        // Each hook built while toggle is true inverts firstRun, so two such hooks in a row leave
        // it unchanged.
        if(toggle) MotdManager.firstRun = !MotdManager.firstRun;
    }

    @Override
    public void a(PacketStatusInStart packetstatusinstart)
    {
        // Because && short-circuits, isAllowed is only checked when toggle is false.
        if (!toggle && (MotdManager.getInstance().isAllowed(((InetSocketAddress) this.networkManager.getSocketAddress()).getAddress())))
        {
            super.a(packetstatusinstart); //server will handle this packet ( it will send response back to client)
        } else
        {
            // Bukkit calls the event synchronously, so its listeners have run before the response
            // is sent.
            MotdPingEvent ping = new MotdPingEvent(this.connection.getSocketAddress().getAddress());
            this.server.server.getPluginManager().callEvent(ping);
            MotdManager.getInstance().sendResponse(this.connection, new StatusResponse());
        }
    }

    @Override
    public void a(PacketStatusInPing packetstatusinping)
    {
        MotdManager motd = MotdManager.getInstance();

        InetSocketAddress address = (InetSocketAddress) this.networkManager.getSocketAddress();
        // With toggle set, the socket address from the network manager is used as is; for a
        // disallowed client it is replaced by the StatusConnection's address.
        if(!toggle)
        {
            if(motd.isAllowed(address.getAddress()))
            {
                super.a(packetstatusinping); //server will handle this packet ( it will send response back to client)
                return;
            }
            motd = MotdManager.getInstance();
            address = this.connection.getSocketAddress();
        }
        motd.pingHost(address, this.connection.getAddress(), packetstatusinping.c());
    }
}
