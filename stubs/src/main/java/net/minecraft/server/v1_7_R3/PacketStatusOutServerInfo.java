// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.PacketStatusOutServerInfo: the server's status sent to the client.
package net.minecraft.server.v1_7_R3;

public class PacketStatusOutServerInfo extends Packet {
    final ServerPing b;

    public PacketStatusOutServerInfo(ServerPing serverping) {
        this.b = serverping;
    }
}
