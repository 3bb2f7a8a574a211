// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketHandshakingInListener.
package net.minecraft.server.v1_8_R1;

public interface PacketHandshakingInListener extends PacketListener {
    void a(PacketHandshakingInSetProtocol packethandshakinginsetprotocol);
}
