/*
 * Replaces the handling of the handshake packet so that, after the normal protocol switch, the
 * connection's status listener can be swapped for StatusListenerHook. The connection's
 * NetworkManager is read from the handshake listener through a reflected field. The hook is built
 * from the server, that manager, and b and d() as hostname and protocol version.
 */
package net.tortanor.animatedmotd.bukkit.nms.protocol.hook;

import java.lang.reflect.Field;

import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_7_R3.HandshakeListener;
import net.minecraft.server.v1_7_R3.MinecraftServer;
import net.minecraft.server.v1_7_R3.NetworkManager;
import net.minecraft.server.v1_7_R3.PacketHandshakingInListener;
import net.minecraft.server.v1_7_R3.PacketHandshakingInSetProtocol;
import net.minecraft.server.v1_7_R3.PacketStatusListener;

public class HandshakeHook extends PacketHandshakingInSetProtocol
{

    /**
     * First NetworkManager-typed field found on HandshakeListener, made accessible once when the
     * class loads.
     */
    private static final Field networkManagerField;

    static
    {
        networkManagerField = ReflectionUtil.findField(HandshakeListener.class, true, 0, NetworkManager.class);
        networkManagerField.setAccessible(true);
    }

    @Override
    public void a(final PacketHandshakingInListener packethandshakinginlistener)
    {
        // The superclass call runs first, so the connection's new packet listener is already set
        // when it is inspected below.
        super.a(packethandshakinginlistener);
        try
        {
            NetworkManager networkManager = (NetworkManager)networkManagerField.get(packethandshakinginlistener);
            // once the connection is in status state, the vanilla status listener is replaced
            if(StatusListenerHook.toggle || (networkManager.getPacketListener() instanceof PacketStatusListener))
                networkManager.a(new StatusListenerHook(MinecraftServer.getServer(), networkManager, b, d()));
        }
        catch(IllegalArgumentException|IllegalAccessException ex)
        {
            // A reflection failure is only printed, and the listener set by the superclass stays
            // in place.
            ex.printStackTrace();
        }
    }

}
