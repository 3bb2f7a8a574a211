/*
 * Handshake packet that first runs the normal handling in super.a, then finds the listener's
 * NetworkManager by reflection and may put a new StatusListener on that connection.
 */
package net.tortanor.animatedmotd.bukkit.nms.v1_8_R1.handshake;

import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_8_R1.MinecraftServer;
import net.minecraft.server.v1_8_R1.NetworkManager;
import net.minecraft.server.v1_8_R1.PacketHandshakingInListener;
import net.minecraft.server.v1_8_R1.PacketHandshakingInSetProtocol;
import net.minecraft.server.v1_8_R1.PacketStatusListener;

/**
 * Handshake handler that spawns custom StatusListener
 */
public class StatusHandshakeHandler extends PacketHandshakingInSetProtocol {

    @Override
    public void a(PacketHandshakingInListener listener) {
        super.a(listener);
        // Looks up a NetworkManager-typed field on the listener's class by reflection and reads
        // its value from this listener.
        NetworkManager manager = ReflectionUtil.getFieldValue(listener,
                ReflectionUtil.findField(listener.getClass(), true, 0, NetworkManager.class), NetworkManager.class);
        // With depth zero, only connections whose listener is a PacketStatusListener after super.a
        // get the custom listener; otherwise every handshake does, whatever state it asked for.
        if(StatusListener.depth == 0) {
            if (!(manager.getPacketListener() instanceof PacketStatusListener)) {
                return;
            }
        }

        // Hands this packet's b field and b() value on to the new listener.
        manager.a(new StatusListener(MinecraftServer.getServer(), manager, b, b()));
    }

}
