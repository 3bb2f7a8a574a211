// Stand-in for netty's GenericFutureListener as the 1.7 server ships it (shaded under net.minecraft.util): only the type is used.
package net.minecraft.util.io.netty.util.concurrent;

import java.util.EventListener;

public interface GenericFutureListener<F> extends EventListener {
}
