// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketListener: what a connection hands its packets to.
package net.minecraft.server.v1_8_R1;

public interface PacketListener {
}
