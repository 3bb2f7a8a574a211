// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R3.ChatComponentText: a literal chat text.
package net.minecraft.server.v1_7_R3;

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
