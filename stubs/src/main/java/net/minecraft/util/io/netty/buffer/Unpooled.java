// Stand-in for netty's Unpooled as the 1.7 server ships it (shaded under net.minecraft.util).
package net.minecraft.util.io.netty.buffer;

public final class Unpooled {
    private Unpooled() {
    }

    public static ByteBuf buffer() {
        return new ByteBuf(io.netty.buffer.Unpooled.buffer());
    }
}
