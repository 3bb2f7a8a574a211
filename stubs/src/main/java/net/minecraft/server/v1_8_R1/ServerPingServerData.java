// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.ServerPingServerData: the version name and protocol of a ServerPing.
package net.minecraft.server.v1_8_R1;

public class ServerPingServerData {
    private final String a;
    private final int b;

    public ServerPingServerData(String s, int i) {
        this.a = s;
        this.b = i;
    }

    /** The name. */
    public String a() {
        return a;
    }

    /** The protocol. */
    public int b() {
        return b;
    }
}
