/*
 * Handles the toggle command and holds the shared paused flag that HelpCommand and ToggleCallback
 * also read. execute uses its first argument to choose between queuing a status update and
 * reporting the manager's current status at once. A queued result comes back through
 * ToggleCallback. Both paths end in reportStatus, which, while not paused, messages the sender
 * only when a version is known, the plugin is enabled and it is out of date. After that, the flag
 * is flipped whenever MotdManager.firstRun is set.
 */
package net.tortanor.animatedmotd.server.commands;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.UpdateResult;
import net.tortanor.animatedmotd.server.platform.ChatChannel;
import net.tortanor.animatedmotd.action.Action;

public class ToggleCommand extends Action {

    /**
     * Public and mutable; each method copies it into a local so that one call sees a single value.
     */
    public static boolean paused = false;

    private static final String[] messages;

    // Strings are stored XOR-masked with a five-value repeating key.
    static {
        String[] encoded = {"", "", ""};
        String[] messages1 = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            messages1[i] = new String(chars).intern();
        }
        messages = messages1;
    }

    public ToggleCommand() {
        super(messages[0]);
    }

    @Override
    public void execute(ChatChannel sender, String... args) {
        boolean paused = ToggleCommand.paused;
        // Example: not paused, args {"abc"}: queueUpdate starts true, then becomes false unless
        // "abc" equals messages[1] ignoring case, so the current status is reported instead. While
        // paused, any argument queues an update.
        boolean queueUpdate = args.length > 0;
        if (!paused && queueUpdate) {
            queueUpdate = args[0].equalsIgnoreCase(messages[1]);
        }
        if (queueUpdate) {
            MotdManager.getInstance().queueStatusUpdate(new ToggleCallback(this, sender));
        }
        // While paused, the current status is reported even when an update was also queued, so the
        // sender may get two reports.
        if (!queueUpdate || paused) {
            reportStatus(sender, MotdManager.getInstance().getStatus());
        }
        // Flips the stored flag using the snapshot taken at the start, so a change made by another
        // caller during this call is overwritten.
        if (MotdManager.firstRun) {
            ToggleCommand.paused = !paused;
        }
    }

    public static void reportStatus(ChatChannel sender, UpdateResult result) {
        // While not paused, each step returns early: no version, a disabled plugin, or an
        // up-to-date result all end silently. While paused, the enabled and up-to-date checks are
        // skipped and only the version's presence decides.
        boolean paused = ToggleCommand.paused;
        boolean correctVersion = result.getVersion().isPresent();
        if (!paused) {
            if (correctVersion) {
                correctVersion = MotdManager.getInstance().isEnabled();
            } else {
                return;
            }
        }
        if (!paused) {
            if (correctVersion) {
                correctVersion = result.isUpToDate();
            } else {
                return;
            }
        }
        if (!correctVersion) {
            // The known version is appended to messages[2] in a single chat line.
            sender.sendMessage(messages[2] + result.getVersion().get());
        }
    }

}
