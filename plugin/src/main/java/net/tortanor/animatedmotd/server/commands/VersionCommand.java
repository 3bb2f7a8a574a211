/*
 * Registers a command under a decoded name and, when run, hands the sender to the report sender's
 * post method, which produces all the output.
 */
package net.tortanor.animatedmotd.server.commands;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ChatChannel;
import net.tortanor.animatedmotd.action.Action;

public class VersionCommand extends Action {

    /**
     * Single decoded string passed to the Action constructor; a plain field rather than an array,
     * since only one string is needed.
     */
    private static final String commandName;

    // Strings are stored XOR-masked with a five-value repeating key.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The character at index i uses the case for i % 5, so index 9 takes the default key
            // and index 5 shares the key of index 0.
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        commandName = new String(chars).intern();
    }

    public VersionCommand() {
        super(commandName);
    }

    @Override
    public void execute(ChatChannel sender, String... args) {
        // Arguments are ignored; the sender is passed straight to post.
        MotdManager.getInstance().getReportSender().post(sender);
    }

}
