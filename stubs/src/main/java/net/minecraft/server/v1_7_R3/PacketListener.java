// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.PacketListener: what a connection hands its packets to.
package net.minecraft.server.v1_7_R3;

public interface PacketListener {
}
