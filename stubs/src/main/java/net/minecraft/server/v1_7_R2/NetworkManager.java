// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R2.NetworkManager: one client's connection; it prints what it sends and its close through the host.
package net.minecraft.server.v1_7_R2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.com.mojang.authlib.GameProfile;
import net.minecraft.util.io.netty.buffer.ByteBuf;
import net.minecraft.util.io.netty.channel.Channel;
import net.minecraft.util.io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.util.io.netty.util.concurrent.GenericFutureListener;
import standin.nms.StatusLog;

public class NetworkManager {
    private final Channel m = new EmbeddedChannel();
    private final SocketAddress n;
    private PacketListener o;
    private EnumProtocol p = EnumProtocol.HANDSHAKING;
    private final StatusLog log;

    public NetworkManager(MinecraftServer minecraftserver, InetSocketAddress address) {
        this.n = address;
        this.log = new StatusLog(minecraftserver.server, address);
    }

    /** Takes one packet's data from the client (its id, then its fields) and hands the packet to the listener; a fault closes the connection. */
    public void receive(io.netty.buffer.ByteBuf data) {
        if (!m.isOpen()) {
            return;
        }
        try {
            PacketDataSerializer serializer = new PacketDataSerializer(new ByteBuf(data));
            int id = serializer.a();
            Packet packet = Packet.a(p.a(), id);
            if (packet == null) {
                throw new IOException("Bad packet id " + id);
            }
            packet.a(serializer);
            packet.handle(o);
        } catch (Exception ex) {
            close(new ChatComponentText("Internal Exception: " + ex));
        }
    }

    /** Switches to the connection state. */
    public void a(EnumProtocol enumprotocol) {
        this.p = enumprotocol;
    }

    /** Sets the listener the packets go to. */
    public void a(PacketListener packetlistener) {
        this.o = packetlistener;
    }

    public PacketListener getPacketListener() {
        return o;
    }

    public SocketAddress getSocketAddress() {
        return n;
    }

    /** Sends the packet: prints it, or that it is dropped once the connection is closed. */
    public void handle(Packet packet, GenericFutureListener... listeners) {
        if (!m.isOpen()) {
            log.print("dropped: " + packet.getClass().getSimpleName());
        } else if (packet instanceof PacketStatusOutServerInfo) {
            ServerPing ping = ((PacketStatusOutServerInfo) packet).b;
            if (ping.a() != null) {
                log.print("motd: " + ping.a().c());
            }
            if (ping.c() != null) {
                log.print("version: " + ping.c().a() + " (" + ping.c().b() + ")");
            }
            if (ping.b() != null) {
                log.players(ping.b().b(), ping.b().a(), names(ping.b().c()));
            }
            if (ping.d() != null) {
                log.print("favicon: " + ping.d().length() + " chars");
            }
        } else if (packet instanceof PacketStatusOutPong) {
            log.print("pong: " + ((PacketStatusOutPong) packet).a);
        } else {
            log.print("sent: " + packet.getClass().getSimpleName());
        }
    }

    /** Closes the connection (once) and prints the reason. */
    public void close(IChatBaseComponent ichatbasecomponent) {
        if (m.isOpen()) {
            m.close();
            log.print("closed: " + ichatbasecomponent.c());
        }
    }

    private static List<String> names(GameProfile[] profiles) {
        if (profiles == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (GameProfile profile : profiles) {
            names.add(profile == null ? null : profile.getName());
        }
        return names;
    }
}
