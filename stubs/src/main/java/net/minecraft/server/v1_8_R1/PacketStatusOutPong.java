// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketStatusOutPong: the echo of a ping's payload.
package net.minecraft.server.v1_8_R1;

public class PacketStatusOutPong implements Packet {
    final long a;

    public PacketStatusOutPong(long i) {
        this.a = i;
    }
}
