/*
 * Reloads the plugin through the shared MotdManager when run and tells the sender whether it
 * worked, logging the cause at warning level when it did not.
 */
package net.tortanor.animatedmotd.server.commands;

import java.util.logging.Level;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ChatChannel;
import net.tortanor.animatedmotd.action.Action;

public class ReloadCommand extends Action {

    /**
     * Four decoded strings: index 0 goes to the Action constructor, 1 is the success reply, 2 the
     * log text and 3 the failure reply.
     */
    private static final String[] messages;

    // Strings are stored XOR-masked with a five-value repeating key.
    static {
        String[] encoded = {"", "", "", ""};
        String[] messages1 = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // Key choice cycles every five characters, so the character at index 6 uses the
                // case 1 key, the same as index 1.
                switch (j % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 120;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            messages1[i] = new String(chars).intern();
        }
        messages = messages1;
    }

    public ReloadCommand() {
        super(messages[0]);
    }

    @Override
    public void execute(ChatChannel sender, String... args) {
        try {
            MotdManager.getInstance().reload();
        } catch (Exception e) {
            sender.sendMessage(messages[3]);
            MotdManager.getInstance().getPlugin().getLogger().log(Level.WARNING, messages[2], e);
            // Returning keeps the success reply from following the failure reply.
            return;
        }
        // Reached only when reload returned normally.
        sender.sendMessage(messages[1]);
    }

}
