// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R2.IChatBaseComponent: a chat text.
package net.minecraft.server.v1_7_R2;

public interface IChatBaseComponent {
    /** The plain text. */
    String c();
}
