/*
 * Answers a status ping through the NetworkManager of the server version imported here. sendStatus
 * lets the superclass handle the sink first, then sends its target as a packet. Unless
 * StatusResponder.flag is set, answerPing optionally sends a server-info packet from a
 * StatusResponder with variables applied, then a pong stamped with getCreatedAt, and closes with
 * disconnectText. The address getters read the manager's socket address, and isConnected reads the
 * channel through ServerReflector.
 */
package net.tortanor.animatedmotd.status2;

import io.netty.channel.Channel;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.output.MotdSink;
import net.tortanor.animatedmotd.server.platform.StatusClient;
import net.minecraft.server.v1_8_R1.ChatMessage;
import net.minecraft.server.v1_8_R1.NetworkManager;
import net.minecraft.server.v1_8_R1.Packet;
import net.minecraft.server.v1_8_R1.PacketStatusOutPong;
import net.minecraft.server.v1_8_R1.PacketStatusOutServerInfo;

public class StatusConnection extends StatusClient {

    private final NetworkManager networkManager;

    private final int protocolVersion;
    private final String hostname;
    private static final String disconnectText;

    public StatusConnection(NetworkManager networkManager, String hostname, int protocolVersion) {
        this.networkManager = networkManager;
        this.protocolVersion = protocolVersion;
        this.hostname = hostname;
    }

    @Override
    public void sendStatus(MotdSink<?> updated) {
        super.sendStatus(updated);
        // A target that is not a Packet fails the cast with ClassCastException, after the
        // superclass has already run.
        networkManager.handle((Packet) updated.getTarget());
    }

    @Override
    public void answerPing(PlayerConnection connection, boolean withStatus) {
        // With the flag set, the ping gets no pong and the connection is not closed here.
        if (StatusResponder.flag) {
            return;
        }
        if (withStatus) {
            this.networkManager.handle((PacketStatusOutServerInfo) this.applyVariables(new StatusResponder(), connection).getTarget());
        }
        this.networkManager.handle(new PacketStatusOutPong(this.getCreatedAt()));
        this.networkManager.close(new ChatMessage(disconnectText));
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
        // Here the channel type is the unrelocated io.netty Channel.
        return ((Channel) ServerReflector.readChannel(networkManager)).isOpen();
    }

    @Override
    public String getHostname() {
        return hostname;
    }

    /**
     * Decodes a string stored XOR-ed with a five-character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 77;
                    break;
            }
            // The key cycles over five values by index, so index 5 reuses the first key and index
            // 9 uses the last.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Set once when the class loads, before any connection can close with it.
        disconnectText = decode("");
    }
}
