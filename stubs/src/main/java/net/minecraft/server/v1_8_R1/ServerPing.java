// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.ServerPing: the status a server answers a ping with.
package net.minecraft.server.v1_8_R1;

public class ServerPing {
    private IChatBaseComponent a;
    private ServerPingPlayerSample b;
    private ServerPingServerData c;
    private String d;

    /** The motd. */
    public IChatBaseComponent a() {
        return a;
    }

    public void setMOTD(IChatBaseComponent ichatbasecomponent) {
        this.a = ichatbasecomponent;
    }

    /** The player counts and sample. */
    public ServerPingPlayerSample b() {
        return b;
    }

    public void setPlayerSample(ServerPingPlayerSample serverpingplayersample) {
        this.b = serverpingplayersample;
    }

    /** The version name and protocol. */
    public ServerPingServerData c() {
        return c;
    }

    public void setServerInfo(ServerPingServerData serverpingserverdata) {
        this.c = serverpingserverdata;
    }

    public void setFavicon(String s) {
        this.d = s;
    }

    /** The favicon. */
    public String d() {
        return d;
    }
}
