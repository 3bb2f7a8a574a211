// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.ServerPingPlayerSample: the player counts and the sample of a ServerPing.
package net.minecraft.server.v1_8_R1;

import com.mojang.authlib.GameProfile;

public class ServerPingPlayerSample {
    private final int a;
    private final int b;
    private GameProfile[] c;

    public ServerPingPlayerSample(int max, int online) {
        this.a = max;
        this.b = online;
    }

    /** The maximum. */
    public int a() {
        return a;
    }

    /** The online count. */
    public int b() {
        return b;
    }

    /** The sample. */
    public GameProfile[] c() {
        return c;
    }

    public void a(GameProfile[] agameprofile) {
        this.c = agameprofile;
    }
}
