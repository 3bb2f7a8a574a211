// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketHandshakingInSetProtocol: the handshake (protocol version, hostname, port, next state).
package net.minecraft.server.v1_8_R1;

import java.io.IOException;

public class PacketHandshakingInSetProtocol implements Packet {
    private int a;
    public String b;
    public int c;
    private EnumProtocol d;

    @Override
    public void a(PacketDataSerializer packetdataserializer) throws IOException {
        this.a = packetdataserializer.e();
        this.b = packetdataserializer.c(255);
        this.c = packetdataserializer.readUnsignedShort();
        this.d = EnumProtocol.a(packetdataserializer.e());
    }

    public void a(PacketHandshakingInListener packethandshakinginlistener) {
        packethandshakinginlistener.a(this);
    }

    @Override
    public void a(PacketListener packetlistener) {
        this.a((PacketHandshakingInListener) packetlistener);
    }

    /** The state the client asks for. */
    public EnumProtocol a() {
        return this.d;
    }

    /** The client's protocol version. */
    public int b() {
        return this.a;
    }
}
