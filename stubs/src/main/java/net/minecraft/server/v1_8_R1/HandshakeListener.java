// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.HandshakeListener: the vanilla listener of a new connection; a status handshake switches it to a PacketStatusListener.
package net.minecraft.server.v1_8_R1;

public class HandshakeListener implements PacketHandshakingInListener {
    private final MinecraftServer a;
    private final NetworkManager b;

    public HandshakeListener(MinecraftServer minecraftserver, NetworkManager networkmanager) {
        this.a = minecraftserver;
        this.b = networkmanager;
    }

    @Override
    public void a(PacketHandshakingInSetProtocol packethandshakinginsetprotocol) {
        if (packethandshakinginsetprotocol.a() != EnumProtocol.STATUS) {
            throw new UnsupportedOperationException("Invalid intention " + packethandshakinginsetprotocol.a());
        }
        this.b.a(EnumProtocol.STATUS);
        this.b.a(new PacketStatusListener(this.a, this.b));
    }
}
