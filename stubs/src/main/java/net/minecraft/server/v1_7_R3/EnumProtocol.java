// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.EnumProtocol: the connection states and the packet ids each registers.
package net.minecraft.server.v1_7_R3;

import net.minecraft.util.com.google.common.collect.BiMap;
import net.minecraft.util.com.google.common.collect.HashBiMap;

public enum EnumProtocol {
    HANDSHAKING(-1), PLAY(0), STATUS(1), LOGIN(2);

    /** Serverbound packets by id. */
    private final BiMap<Integer, Class<? extends Packet>> h = HashBiMap.create();
    /** Clientbound packets by id. */
    private final BiMap<Integer, Class<? extends Packet>> i = HashBiMap.create();
    private final int id;

    static {
        HANDSHAKING.a(0, PacketHandshakingInSetProtocol.class);
        STATUS.a(0, PacketStatusInStart.class);
        STATUS.a(1, PacketStatusInPing.class);
        STATUS.b(0, PacketStatusOutServerInfo.class);
        STATUS.b(1, PacketStatusOutPong.class);
    }

    EnumProtocol(int id) {
        this.id = id;
    }

    /** Registers a serverbound packet. */
    private void a(int packetId, Class<? extends Packet> packet) {
        h.put(packetId, packet);
    }

    /** Registers a clientbound packet. */
    private void b(int packetId, Class<? extends Packet> packet) {
        i.put(packetId, packet);
    }

    /** The serverbound packets by id. */
    public BiMap<Integer, Class<? extends Packet>> a() {
        return h;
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
