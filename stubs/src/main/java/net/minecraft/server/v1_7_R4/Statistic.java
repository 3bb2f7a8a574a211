// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R4.Statistic: a statistic the server keeps, by its name.
package net.minecraft.server.v1_7_R4;

public class Statistic {
    public final String name;

    public Statistic(String name) {
        this.name = name;
    }
}
