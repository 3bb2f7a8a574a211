// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.PacketStatusOutServerInfo: the server's status sent to the client.
package net.minecraft.server.v1_8_R1;

public class PacketStatusOutServerInfo implements Packet {
    final ServerPing b;

    public PacketStatusOutServerInfo(ServerPing serverping) {
        this.b = serverping;
    }
}
