// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketStatusInPing: the ping whose payload the server echoes.
package net.minecraft.server.v1_8_R1;

public class PacketStatusInPing implements Packet {
    private long a;

    @Override
    public void a(PacketDataSerializer packetdataserializer) {
        this.a = packetdataserializer.readLong();
    }

    public void a(PacketStatusInListener packetstatusinlistener) {
        packetstatusinlistener.a(this);
    }

    @Override
    public void a(PacketListener packetlistener) {
        this.a((PacketStatusInListener) packetlistener);
    }

    /** The payload. */
    public long a() {
        return this.a;
    }
}
