// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketStatusInListener.
package net.minecraft.server.v1_8_R1;

public interface PacketStatusInListener extends PacketListener {
    void a(PacketStatusInStart packetstatusinstart);

    void a(PacketStatusInPing packetstatusinping);
}
