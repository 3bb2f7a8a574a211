// Shared by the Minecraft server stand-ins of all four versions: the wire format of the packets a client sends for a status ping.
package standin.nms;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Each packet is its VarInt id followed by its fields (VarInts, UTF-8 strings after their VarInt byte length,
 * big-endian numbers); the frame length prefix is left out.
 */
public final class Wire {
    /** Next state of a handshake that asks for the server's status. */
    public static final int STATUS = 1;

    private Wire() {
    }

    /** The handshake: id 0, protocol version, hostname, port, next state. */
    public static ByteBuf handshake(int protocol, String hostname, int port, int nextState) {
        ByteBuf buf = Unpooled.buffer();
        writeVarInt(buf, 0);
        writeVarInt(buf, protocol);
        writeString(buf, hostname);
        buf.writeShort(port);
        writeVarInt(buf, nextState);
        return buf;
    }

    /** The status request: id 0, no fields. */
    public static ByteBuf statusStart() {
        ByteBuf buf = Unpooled.buffer();
        writeVarInt(buf, 0);
        return buf;
    }

    /** The ping: id 1, the payload to echo. */
    public static ByteBuf statusPing(long payload) {
        ByteBuf buf = Unpooled.buffer();
        writeVarInt(buf, 1);
        buf.writeLong(payload);
        return buf;
    }

    public static int readVarInt(ByteBuf buf) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = buf.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("VarInt longer than 5 bytes");
    }

    /** Reads a string of at most max characters. */
    public static String readString(ByteBuf buf, int max) throws IOException {
        int length = readVarInt(buf);
        if (length < 0 || length > max * 4) {
            throw new IOException("String of " + length + " bytes, at most " + max * 4 + " allowed");
        }
        String value = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > max) {
            throw new IOException("String of " + value.length() + " characters, at most " + max + " allowed");
        }
        return value;
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static void writeString(ByteBuf buf, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
