// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R4.PacketStatusOutPong: the echo of a ping's payload.
package net.minecraft.server.v1_7_R4;

public class PacketStatusOutPong extends Packet {
    final long a;

    public PacketStatusOutPong(long i) {
        this.a = i;
    }
}
