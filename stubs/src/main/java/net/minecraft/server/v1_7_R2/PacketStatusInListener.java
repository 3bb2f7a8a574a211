// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R2.PacketStatusInListener.
package net.minecraft.server.v1_7_R2;

public interface PacketStatusInListener extends PacketListener {
    void a(PacketStatusInStart packetstatusinstart);

    void a(PacketStatusInPing packetstatusinping);
}
