// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R4.World: a world.
package net.minecraft.server.v1_7_R4;

public class World {
}
