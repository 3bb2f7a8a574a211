// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketStatusInStart: the status request.
package net.minecraft.server.v1_8_R1;

public class PacketStatusInStart implements Packet {
    @Override
    public void a(PacketDataSerializer packetdataserializer) {
    }

    public void a(PacketStatusInListener packetstatusinlistener) {
        packetstatusinlistener.a(this);
    }

    @Override
    public void a(PacketListener packetlistener) {
        this.a((PacketStatusInListener) packetlistener);
    }
}
