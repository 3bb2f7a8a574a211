// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.ServerPingServerData: the version name and protocol of a ServerPing.
package net.minecraft.server.v1_7_R3;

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
