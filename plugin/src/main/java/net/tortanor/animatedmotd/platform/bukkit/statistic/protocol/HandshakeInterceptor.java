/*
 * Replaces the server's handshake packet so that, after the stock handling, the connection can be
 * handed a StatusListener. The NetworkManager is read from the listener by reflection, using one
 * Field resolved when the class loads and reused for every handshake.
 */
package net.tortanor.animatedmotd.platform.bukkit.statistic.protocol;

import java.lang.reflect.Field;

import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_7_R2.HandshakeListener;
import net.minecraft.server.v1_7_R2.MinecraftServer;
import net.minecraft.server.v1_7_R2.NetworkManager;
import net.minecraft.server.v1_7_R2.PacketHandshakingInListener;
import net.minecraft.server.v1_7_R2.PacketHandshakingInSetProtocol;
import net.minecraft.server.v1_7_R2.PacketStatusListener;

public class HandshakeInterceptor extends PacketHandshakingInSetProtocol {

    @Override
    public void a(PacketHandshakingInListener packethandshakinginlistener) {
        // The inherited handling runs first, so the StatusListener installed below is applied
        // after it.
        super.a(packethandshakinginlistener);
        try {
            NetworkManager networkManager = (NetworkManager) networkManagerField.get(packethandshakinginlistener);
            // The swap is skipped only when state is 0 and the current listener is not a
            // PacketStatusListener; with state 1, every handshake gets a StatusListener.
            if(StatusListener.state == 0 && !(networkManager.getPacketListener() instanceof PacketStatusListener)) {
                return;
            }
            // Swap in our own status listener
            networkManager.a(new StatusListener(MinecraftServer.getServer(), networkManager, b, d()));
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static final Field networkManagerField;

    static {
        networkManagerField = ReflectionUtil.findField(HandshakeListener.class, true, 0, NetworkManager.class);
        networkManagerField.setAccessible(true);
    }
}
