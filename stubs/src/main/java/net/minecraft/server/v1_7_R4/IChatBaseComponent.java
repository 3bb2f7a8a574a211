// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R4.IChatBaseComponent: a chat text.
package net.minecraft.server.v1_7_R4;

public interface IChatBaseComponent {
    /** The plain text. */
    String c();
}
