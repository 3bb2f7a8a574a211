// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.World: a world.
package net.minecraft.server.v1_7_R3;

public class World {
}
