/*
 * Sends a chat listing of the error entries held by the manager's report sender. It fetches the
 * entries, writes two header lines, and turns each matching entry into a numeric id. It looks that
 * id up in ExceptionList and prints the id with its help text or a fallback line, then writes a
 * closing line. ToggleCommand.paused is read once at the start and decides whether any entry is
 * listed.
 */
package net.tortanor.animatedmotd.server.commands;

import com.pelvilia.animatedmotd.api.ExceptionList;

import java.util.List;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ChatChannel;
import net.tortanor.animatedmotd.action.Action;

public class HelpCommand extends Action {

    /**
     * Decoded text, one entry per encoded literal; index 0 goes to the Action constructor and
     * indexes 1 to 9 are the chat lines and prefixes used by execute.
     */
    private static final String[] messages;

    // Strings are stored XOR-masked with a five-value repeating key.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] messages1 = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // Each character is XORed with the key picked by its position modulo 5, so
                // positions 0, 5 and 10 share one key and position 7 uses the case 2 key; XOR
                // undoes itself, so the same pass masks and unmasks.
                switch (j % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            messages1[i] = new String(chars).intern();
        }
        messages = messages1;
    }

    public HelpCommand() {
        super(messages[0]);
    }

    @Override
    public void execute(ChatChannel sender, String... args) {
        // Local snapshot of the shared flag; a toggle made while this command runs does not change
        // its behaviour.
        boolean paused = ToggleCommand.paused;
        int possibleError;
        ExceptionList possibleByID;
        List<String> joinedList = MotdManager.getInstance().getReportSender()
                .getEntries(MotdManager.getInstance().getPlugin().getLogger());
        sender.sendMessage(messages[8]);
        sender.sendMessage(messages[1]);

        // When paused, the method returns on the first entry without sending the closing line;
        // with an empty list the closing line is still sent.
        for (String s : joinedList) {
            if (paused) {
                return;
            }
            // Only entries starting with messages[9] produce output; all others are skipped by the
            // continue below.
            possibleError = s.startsWith(messages[9]) ? 1 : 0;
            if (!paused) {
                if (possibleError == 0) {
                    continue;
                }
                // The id is the text after the first messages[2].length() characters, minus the
                // final character: for an 8-character entry and a 4-character prefix, characters 4
                // to 6 are parsed. Non-digit text there makes parseInt throw
                // NumberFormatException, which ends the command mid-listing.
                possibleError = Integer.parseInt(s.substring(messages[2].length(), s.length() - 1));
            }
            possibleByID = ExceptionList.getById(possibleError);
            sender.sendMessage(messages[7] + possibleError);
            if (!paused) {
                if (!possibleByID.hasHelp()) {
                    sender.sendMessage(messages[4]);

                } else {
                    sender.sendMessage(messages[5] + possibleByID.getHelp());
                    if (paused) {
                        MotdManager.firstRun = !MotdManager.firstRun;
                        sender.sendMessage(messages[4]);
                    }
                }
            }
            // Sent after each listed entry, whether or not it had help text.
            sender.sendMessage(messages[6]);
            if (paused) {
                break;
            }
        }
        // Closing line, reached only when the loop finishes without the paused return.
        sender.sendMessage(messages[3]);
    }
}
