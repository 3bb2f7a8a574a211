// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R2.PacketStatusInStart: the status request.
package net.minecraft.server.v1_7_R2;

public class PacketStatusInStart extends Packet {
    @Override
    public void a(PacketDataSerializer packetdataserializer) {
    }

    public void a(PacketStatusInListener packetstatusinlistener) {
        packetstatusinlistener.a(this);
    }

    @Override
    public void handle(PacketListener packetlistener) {
        this.a((PacketStatusInListener) packetlistener);
    }
}
