/*
 * Receives a result string and prints a framed block to the ReportTask's sender, with the result
 * centred in a 44-character line. Player senders get every line passed through
 * ReportSender.colorize with the task's reporter. Other senders get plain lines: three header
 * lines, strings[6], the centred result, then strings[5], strings[13] and strings[7]. Both paths
 * build the centred line the same way: equal runs of spaces before and after the message.
 */
package net.tortanor.animatedmotd.render;

import net.tortanor.animatedmotd.server.Callback;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

class CenteredMessageSender implements Callback<String> {
    final ReportTask task;
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Decodes the XOR-obfuscated string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    CenteredMessageSender(ReportTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String message) {
        boolean junk = ReportSender.junkFlag;
        ChatChannel sender = this.task.sender;
        // When there is no sender, the callback ends without sending anything.
        if (!junk && sender == null)
            return;
        // Players get four header lines, the centred result and three footer lines, all coloured.
        if (!junk && this.task.sender.isPlayer()) {
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[8]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[12]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[3]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[2]));
            // pad the message with spaces on both sides to center it in a 44 character line
            String s = "";
            int i = 0;
            // The loop appends (44 - length) / 2 spaces before the message. A 10-character result
            // gets 17, and one of 44 or more characters gets none, because the bound is zero or
            // negative and i starts at 0.
            do if (i >= (44 - message.length()) / 2) {
                s += message;
                break;
            } else {
                s += " ";
                ++i;
                if (junk)
                    break;
            } while (!junk);
            int i2 = 0;
            // Adds the same number of trailing spaces before sending, so a 10-character result
            // fills 44 columns while an 11-character one gets 16 + 11 + 16 = 43.
            do if (i2 >= (44 - message.length()) / 2) {
                this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, "" + s + ""));
                this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[0]));
                this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[9]));
                this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, strings[4]));
                break;
            } else {
                s += " ";
                ++i2;
                if (junk)
                    break;
            } while (!junk);
            // Returning here keeps players from also getting the plain lines below.
            return;
        } else if (!junk) {
            // These three lines plus strings[6] below form the header for senders that aren't
            // players.
            this.task.sender.sendMessage(strings[10]);
            this.task.sender.sendMessage(strings[11]);
            this.task.sender.sendMessage(strings[1]);
            sender = this.task.sender;
        }
        sender.sendMessage(strings[6]);
        // pad the message with spaces on both sides to center it in a 44 character line
        String s = "";
        int i = 0;
        while (true) {
            // Same leading-space count as the player path, without colour codes.
            if (i >= (44 - message.length()) / 2) {
                s += message;
                break;
            } else {
                s += " ";
                ++i;
                if (junk) {
                    break;
                }
            }

        }
        int i2 = 0;
        while (true) {
            // Trailing spaces match the leading ones, and the line is sent uncoloured.
            if (i2 >= (44 - message.length()) / 2) {
                this.task.sender.sendMessage("" + s + "");
                this.task.sender.sendMessage(strings[5]);
                this.task.sender.sendMessage(strings[13]);
                break;
            } else {
                s += " ";
                ++i2;
                if (junk) {
                    break;
                }
            }

        }
        // This closing line goes only to senders that aren't players.
        this.task.sender.sendMessage(strings[7]);
    }
}
