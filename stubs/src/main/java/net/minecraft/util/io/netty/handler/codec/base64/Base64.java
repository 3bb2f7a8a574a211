// Stand-in for netty's Base64 as the 1.7 server ships it (shaded under net.minecraft.util).
package net.minecraft.util.io.netty.handler.codec.base64;

import net.minecraft.util.io.netty.buffer.ByteBuf;

public final class Base64 {
    private Base64() {
    }

    public static ByteBuf encode(ByteBuf src) {
        return new ByteBuf(io.netty.handler.codec.base64.Base64.encode(src.unwrap()));
    }
}
