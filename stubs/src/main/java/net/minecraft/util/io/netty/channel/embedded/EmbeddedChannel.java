// Stand-in for netty's EmbeddedChannel as the 1.7 server ships it (shaded under net.minecraft.util): a channel with no socket underneath.
package net.minecraft.util.io.netty.channel.embedded;

import net.minecraft.util.io.netty.channel.Channel;

public class EmbeddedChannel implements Channel {
    private volatile boolean open = true;

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void close() {
        open = false;
    }
}
