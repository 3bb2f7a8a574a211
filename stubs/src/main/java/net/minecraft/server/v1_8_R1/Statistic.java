// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.Statistic: a statistic the server keeps, by its name.
package net.minecraft.server.v1_8_R1;

public class Statistic {
    public final String name;

    public Statistic(String name) {
        this.name = name;
    }
}
