// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R2.PacketHandshakingInSetProtocol: the handshake (protocol version, hostname, port, next state).
package net.minecraft.server.v1_7_R2;

import java.io.IOException;

public class PacketHandshakingInSetProtocol extends Packet {
    private int a;
    public String b;
    public int c;
    private EnumProtocol d;

    @Override
    public void a(PacketDataSerializer packetdataserializer) throws IOException {
        this.a = packetdataserializer.a();
        this.b = packetdataserializer.c(255);
        this.c = packetdataserializer.readUnsignedShort();
        this.d = EnumProtocol.a(packetdataserializer.a());
    }

    public void a(PacketHandshakingInListener packethandshakinginlistener) {
        packethandshakinginlistener.a(this);
    }

    @Override
    public void handle(PacketListener packetlistener) {
        this.a((PacketHandshakingInListener) packetlistener);
    }

    /** The state the client asks for. */
    public EnumProtocol c() {
        return this.d;
    }

    /** The client's protocol version. */
    public int d() {
        return this.a;
    }
}
