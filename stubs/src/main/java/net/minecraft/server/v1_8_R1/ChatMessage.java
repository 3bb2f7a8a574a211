// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.ChatMessage: a translatable chat text; the stand-in has no translations, so the key reads as itself.
package net.minecraft.server.v1_8_R1;

public class ChatMessage implements IChatBaseComponent {
    private final String d;

    public ChatMessage(String s, Object... aobject) {
        this.d = s;
    }

    @Override
    public String c() {
        return d;
    }
}
