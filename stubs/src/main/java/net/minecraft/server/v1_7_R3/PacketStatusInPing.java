// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.PacketStatusInPing: the ping whose payload the server echoes.
package net.minecraft.server.v1_7_R3;

public class PacketStatusInPing extends Packet {
    private long a;

    @Override
    public void a(PacketDataSerializer packetdataserializer) {
        this.a = packetdataserializer.readLong();
    }

    public void a(PacketStatusInListener packetstatusinlistener) {
        packetstatusinlistener.a(this);
    }

    @Override
    public void handle(PacketListener packetlistener) {
        this.a((PacketStatusInListener) packetlistener);
    }

    /** The payload. */
    public long c() {
        return this.a;
    }
}
