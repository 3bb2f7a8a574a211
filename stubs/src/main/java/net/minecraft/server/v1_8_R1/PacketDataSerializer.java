// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketDataSerializer: reads a packet's fields from its data.
package net.minecraft.server.v1_8_R1;

import java.io.IOException;

import io.netty.buffer.ByteBuf;
import standin.nms.Wire;

public class PacketDataSerializer {
    private final ByteBuf a;

    public PacketDataSerializer(ByteBuf bytebuf) {
        this.a = bytebuf;
    }

    /** Reads a VarInt. */
    public int e() throws IOException {
        return Wire.readVarInt(a);
    }

    /** Reads a string of at most max characters. */
    public String c(int max) throws IOException {
        return Wire.readString(a, max);
    }

    public int readUnsignedShort() {
        return a.readUnsignedShort();
    }

    public long readLong() {
        return a.readLong();
    }
}
