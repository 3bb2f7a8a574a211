// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.PacketHandshakingInListener.
package net.minecraft.server.v1_7_R3;

public interface PacketHandshakingInListener extends PacketListener {
    void a(PacketHandshakingInSetProtocol packethandshakinginsetprotocol);
}
