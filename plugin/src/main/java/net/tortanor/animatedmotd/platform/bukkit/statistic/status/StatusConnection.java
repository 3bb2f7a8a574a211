/*
 * Answers a Minecraft status ping through the NetworkManager of the server version imported here.
 * sendStatus lets the superclass handle the sink, then hands its target packet to the network
 * manager. answerPing optionally sends a server-info packet, built by applyVariables from a new
 * ServerPingResponse, then a pong stamped with getCreatedAt, then closes the connection with the
 * message text. The address getters read the network manager's socket address, and isConnected
 * reads its channel through ServerReflector. Each instance keeps the manager, hostname and
 * protocol version it was built with and never changes them.
 */
package net.tortanor.animatedmotd.platform.bukkit.statistic.status;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.server.platform.StatusClient;
import net.tortanor.animatedmotd.output.MotdSink;
import net.minecraft.server.v1_7_R2.ChatMessage;
import net.minecraft.server.v1_7_R2.NetworkManager;
import net.minecraft.server.v1_7_R2.Packet;
import net.minecraft.server.v1_7_R2.PacketStatusOutPong;
import net.minecraft.server.v1_7_R2.PacketStatusOutServerInfo;
import net.minecraft.util.io.netty.channel.Channel;

public class StatusConnection extends StatusClient {

    public StatusConnection(NetworkManager networkManager, String hostname, int protocolVersion) {
        super();
        this.networkManager = networkManager;
        this.protocolVersion = protocolVersion;
        this.hostname = hostname;
    }

    @Override
    public void sendStatus(MotdSink<?> sink) {
        // Runs before the packet is handed on, so the superclass sees the sink first; a target
        // that is not a Packet throws ClassCastException.
        super.sendStatus(sink);
        networkManager.handle((Packet) sink.getTarget());
    }

    @Override
    public void answerPing(PlayerConnection connection, boolean withStatus) {
        // While ServerPingResponse.toggled is set, nothing is sent and the connection is left
        // open.
        if (ServerPingResponse.toggled) {
            return;
        }
        if (withStatus) {
            networkManager.handle((PacketStatusOutServerInfo) applyVariables(new ServerPingResponse(), connection).getTarget());
        }
        //Answer the ping, then close the connection
        networkManager.handle(new PacketStatusOutPong(getCreatedAt()));
        networkManager.close(new ChatMessage(message));
    }

    @Override
    public InetSocketAddress getSocketAddress() {
        return (InetSocketAddress) networkManager.getSocketAddress();
    }

    @Override
    public int getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public InetAddress getAddress() {
        return ((InetSocketAddress) networkManager.getSocketAddress()).getAddress();
    }

    @Override
    public boolean isConnected() {
        // readChannel returns an untyped value, cast here to the Netty Channel from this server
        // version's relocated package.
        return ((Channel) ServerReflector.readChannel(networkManager)).isOpen();
    }

    @Override
    public String getHostname() {
        return hostname;
    }

    private final NetworkManager networkManager;
    private final int protocolVersion;
    private final String hostname;

    private static final String message;

    static {
        // XOR-decode the stored message
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }
}
