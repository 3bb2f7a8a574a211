/*
 * Replaces the v1_8_R1 status listener for one connection. Start and ping packets from addresses
 * that MotdManager allows get the vanilla handling, but only while the static depth is zero.
 * Otherwise a start packet fires a MotdPingEvent and sends the plugin's response through a
 * StatusConnection, and a ping goes to MotdManager.pingHost. Each listener built while
 * MotdManager.firstRun is set raises depth, and from then on every connection takes the plugin
 * path.
 */
package net.tortanor.animatedmotd.bukkit.nms.v1_8_R1.handshake;

import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.adapter.MotdPingEvent;
import net.tortanor.animatedmotd.status2.StatusConnection;
import net.tortanor.animatedmotd.status2.StatusResponder;
import net.tortanor.animatedmotd.server.MotdManager;
import net.minecraft.server.v1_8_R1.MinecraftServer;
import net.minecraft.server.v1_8_R1.NetworkManager;
import net.minecraft.server.v1_8_R1.PacketStatusInPing;
import net.minecraft.server.v1_8_R1.PacketStatusInStart;
import net.minecraft.server.v1_8_R1.PacketStatusListener;

public class StatusListener extends PacketStatusListener {

    private final NetworkManager networkManager;
    private final MinecraftServer server;
    private final StatusConnection pingClient;
    /**
     * Shared by every listener: zero keeps the address check, and any other value skips it.
     */
    public static int depth;

    public StatusListener(MinecraftServer minecraftServer, NetworkManager networkManager, String host, int version) {
        super(minecraftServer, networkManager);
        this.networkManager = networkManager;
        this.server = minecraftServer;
        pingClient = new StatusConnection(networkManager, host, version);
        if (MotdManager.firstRun) depth++;
    }

    @Override
    public void a(PacketStatusInStart packet) {
        if (depth == 0) {
            if (MotdManager.getInstance().isAllowed(
                    ((InetSocketAddress) networkManager.getSocketAddress()).getAddress())) {
                super.a(packet);
                return;
            }
        }
        // The event is fired before sendResponse, so its listeners run before the reply is built.
        MotdPingEvent event = new MotdPingEvent(pingClient.getSocketAddress().getAddress());
        server.server.getPluginManager().callEvent(event);
        MotdManager.getInstance().sendResponse(pingClient, new StatusResponder());
    }

    @Override
    public void a(PacketStatusInPing packet) {
        MotdManager manager = MotdManager.getInstance();
        InetSocketAddress address = (InetSocketAddress) networkManager.getSocketAddress();
        if (depth == 0) {
            if (manager.isAllowed(address.getAddress())) {
                super.a(packet);
                return;
            }
            manager = MotdManager.getInstance();
            // An address denied while depth is zero is read again from pingClient; with a non-zero
            // depth the manager's own socket address is passed on.
            address = pingClient.getSocketAddress();
        }
        manager.pingHost(address, pingClient.getAddress(), packet.a());
    }
}
