// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.EnumProtocolDirection: which way a packet goes.
package net.minecraft.server.v1_8_R1;

public enum EnumProtocolDirection {
    SERVERBOUND, CLIENTBOUND
}
