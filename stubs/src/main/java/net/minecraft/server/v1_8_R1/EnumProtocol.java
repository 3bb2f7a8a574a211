// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.EnumProtocol: the connection states and the packet ids each registers per direction.
package net.minecraft.server.v1_8_R1;

import java.util.Map;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

public enum EnumProtocol {
    HANDSHAKING(-1), PLAY(0), STATUS(1), LOGIN(2);

    /** The packets by id, per direction. */
    private final Map<EnumProtocolDirection, BiMap<Integer, Class<? extends Packet>>> h = Maps.newEnumMap(EnumProtocolDirection.class);
    private final int id;

    static {
        HANDSHAKING.a(EnumProtocolDirection.SERVERBOUND, PacketHandshakingInSetProtocol.class);
        STATUS.a(EnumProtocolDirection.SERVERBOUND, PacketStatusInStart.class);
        STATUS.a(EnumProtocolDirection.CLIENTBOUND, PacketStatusOutServerInfo.class);
        STATUS.a(EnumProtocolDirection.SERVERBOUND, PacketStatusInPing.class);
        STATUS.a(EnumProtocolDirection.CLIENTBOUND, PacketStatusOutPong.class);
    }

    EnumProtocol(int id) {
        this.id = id;
    }

    /** Registers the packet under the next id of its direction. */
    protected EnumProtocol a(EnumProtocolDirection direction, Class<? extends Packet> packet) {
        BiMap<Integer, Class<? extends Packet>> packets = h.get(direction);
        if (packets == null) {
            packets = HashBiMap.create();
            h.put(direction, packets);
        }
        packets.put(packets.size(), packet);
        return this;
    }

    /** A new packet of the class registered under the id for the direction, null when none is. */
    public Packet a(EnumProtocolDirection direction, int packetId) throws ReflectiveOperationException {
        BiMap<Integer, Class<? extends Packet>> packets = h.get(direction);
        Class<? extends Packet> type = packets == null ? null : packets.get(packetId);
        return type == null ? null : type.getDeclaredConstructor().newInstance();
    }

    /** The state with the id, null when none has it. */
    public static EnumProtocol a(int id) {
        for (EnumProtocol protocol : values()) {
            if (protocol.id == id) {
                return protocol;
            }
        }
        return null;
    }
}
