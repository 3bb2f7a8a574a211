// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R4.PacketStatusInListener.
package net.minecraft.server.v1_7_R4;

public interface PacketStatusInListener extends PacketListener {
    void a(PacketStatusInStart packetstatusinstart);

    void a(PacketStatusInPing packetstatusinping);
}
