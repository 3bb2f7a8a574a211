// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.Packet: a packet, made from the id its protocol registers it under, read from its data and handed to a listener.
package net.minecraft.server.v1_7_R3;

import java.io.IOException;

import net.minecraft.util.com.google.common.collect.BiMap;

/** The stand-in server only reads serverbound packets; those override a(PacketDataSerializer) and handle(PacketListener). */
public abstract class Packet {

    /** A new packet of the class registered under the id, null when none is. */
    public static Packet a(BiMap<Integer, Class<? extends Packet>> bimap, int id) throws ReflectiveOperationException {
        Class<? extends Packet> type = bimap.get(id);
        return type == null ? null : type.getDeclaredConstructor().newInstance();
    }

    /** Reads the packet's fields. */
    public void a(PacketDataSerializer packetdataserializer) throws IOException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read by a server");
    }

    /** Hands the packet to the listener of its protocol. */
    public void handle(PacketListener packetlistener) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read by a server");
    }
}
