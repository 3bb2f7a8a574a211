// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.IChatBaseComponent: a chat text.
package net.minecraft.server.v1_8_R1;

public interface IChatBaseComponent {
    /** The plain text. */
    String c();
}
