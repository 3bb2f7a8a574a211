// Stand-in for netty's Channel as the 1.7 server ships it (shaded under net.minecraft.util): a connection that is open until closed.
package net.minecraft.util.io.netty.channel;

public interface Channel {
    boolean isOpen();

    void close();
}
