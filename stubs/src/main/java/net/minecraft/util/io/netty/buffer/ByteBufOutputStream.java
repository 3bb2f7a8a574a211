// Stand-in for netty's ByteBufOutputStream as the 1.7 server ships it (shaded under net.minecraft.util).
package net.minecraft.util.io.netty.buffer;

public class ByteBufOutputStream extends io.netty.buffer.ByteBufOutputStream {
    public ByteBufOutputStream(ByteBuf buffer) {
        super(buffer.unwrap());
    }
}
