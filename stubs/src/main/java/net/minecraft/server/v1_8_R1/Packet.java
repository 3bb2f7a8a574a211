// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.Packet: a packet, read from its data and handed to a listener.
package net.minecraft.server.v1_8_R1;

import java.io.IOException;

/** The stand-in server only reads serverbound packets; those override both methods. */
public interface Packet {

    /** Reads the packet's fields. */
    default void a(PacketDataSerializer packetdataserializer) throws IOException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read by a server");
    }

    /** Hands the packet to the listener of its protocol. */
    default void a(PacketListener packetlistener) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read by a server");
    }
}
