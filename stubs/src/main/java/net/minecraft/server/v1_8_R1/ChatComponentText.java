// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.ChatComponentText: a literal chat text.
package net.minecraft.server.v1_8_R1;

public class ChatComponentText implements IChatBaseComponent {
    private final String b;

    public ChatComponentText(String s) {
        this.b = s;
    }

    @Override
    public String c() {
        return b;
    }
}
