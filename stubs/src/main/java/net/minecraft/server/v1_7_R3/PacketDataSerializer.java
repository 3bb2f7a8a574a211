// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.PacketDataSerializer: reads a packet's fields from its data.
package net.minecraft.server.v1_7_R3;

import java.io.IOException;

import net.minecraft.util.io.netty.buffer.ByteBuf;
import standin.nms.Wire;

public class PacketDataSerializer extends ByteBuf {
    public PacketDataSerializer(ByteBuf bytebuf) {
        super(bytebuf.unwrap());
    }

    /** Reads a VarInt. */
    public int a() throws IOException {
        return Wire.readVarInt(unwrap());
    }

    /** Reads a string of at most max characters. */
    public String c(int max) throws IOException {
        return Wire.readString(unwrap(), max);
    }
}
