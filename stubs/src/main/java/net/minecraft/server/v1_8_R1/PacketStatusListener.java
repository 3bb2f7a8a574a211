// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketStatusListener: the vanilla status listener; answers with the server's status and the pong, then closes.
package net.minecraft.server.v1_8_R1;

public class PacketStatusListener implements PacketStatusInListener {
    private final MinecraftServer a;
    private final NetworkManager b;

    public PacketStatusListener(MinecraftServer minecraftserver, NetworkManager networkmanager) {
        this.a = minecraftserver;
        this.b = networkmanager;
    }

    @Override
    public void a(PacketStatusInStart packetstatusinstart) {
        this.b.handle(new PacketStatusOutServerInfo(this.a.getServerPing()));
    }

    @Override
    public void a(PacketStatusInPing packetstatusinping) {
        this.b.handle(new PacketStatusOutPong(packetstatusinping.a()));
        this.b.close(new ChatComponentText("Status request has been handled."));
    }
}
