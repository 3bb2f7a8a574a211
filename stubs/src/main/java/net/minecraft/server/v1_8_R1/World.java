// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.World: a world.
package net.minecraft.server.v1_8_R1;

public class World {
}
