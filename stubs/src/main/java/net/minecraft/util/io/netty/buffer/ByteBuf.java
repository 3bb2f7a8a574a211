// Stand-in for netty's ByteBuf as the 1.7 server ships it (shaded under net.minecraft.util): a view of a netty buffer.
package net.minecraft.util.io.netty.buffer;

import java.nio.charset.Charset;

public class ByteBuf {
    private final io.netty.buffer.ByteBuf buffer;

    public ByteBuf(io.netty.buffer.ByteBuf buffer) {
        this.buffer = buffer;
    }

    /** The netty buffer underneath. */
    public io.netty.buffer.ByteBuf unwrap() {
        return buffer;
    }

    public int readUnsignedShort() {
        return buffer.readUnsignedShort();
    }

    public long readLong() {
        return buffer.readLong();
    }

    public String toString(Charset charset) {
        return buffer.toString(charset);
    }
}
