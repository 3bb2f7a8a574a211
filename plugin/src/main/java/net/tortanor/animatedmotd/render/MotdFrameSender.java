/*
 * Reports a result string to the sender held by a shared ReportTask as a framed block of lines,
 * with the result centred between fixed lines taken from a message table. Players get every line
 * passed through ReportSender.colorize with the task's reporter, while other senders get plain
 * lines. The table is built once at class load by running each stored entry through three XOR
 * passes.
 */
package net.tortanor.animatedmotd.render;

import net.tortanor.animatedmotd.server.Callback;

class MotdFrameSender implements Callback<String> {
    /**
     * onResult reads entries by fixed index in a non-sequential order, so entry positions must not
     * shift.
     */
    private static final String[] MESSAGES;

    // Each message is stored masked by three rounds of XOR and unmasked here in order.
    static {
        String[] masked = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        // Sized to match masked so the loop can fill each slot at the same index.
        String[] messages = new String[15];
        for (int index = 0; index < masked.length; index++) {
            String first = unmask(masked[index], 22, 102, 99, 88, 36);
            String second = unmask(first, 124, 30, 5, 31, 74);
            messages[index] = unmask(second, 126, 68, 93, 62, 60);
        }
        MESSAGES = messages;
    }

    /**
     * Each character is XORed with the key chosen by its position modulo 5, so character 7 uses
     * k2. The result is interned.
     */
    private static String unmask(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = s.toCharArray();
        int i = 0;
        // the first character is always processed, even for an empty input
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    final ReportTask task;

    MotdFrameSender(final ReportTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onResult(final String s) {
        // Without a sender, nothing is reported.
        if (this.task.sender == null) {
            return;
        }
        if (this.task.sender.isPlayer()) {
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[7]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[13]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[8]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[1]));
            String s2 = "";
            // Centres s in 44 columns. A 10-character result gets (44-10)/2 = 17 spaces on each
            // side, 44 in total. An 11-character one gets 16 on each side, 43 in total, because
            // the division truncates. Results of 43 or more characters get no padding.
            for (int n = 0; n < (44 - s.length()) / 2; n++) {
                s2 = s2 + " ";
            }
            s2 = s2 + s;
            for (int n = 0; n < (44 - s.length()) / 2; n++) {
                s2 = s2 + " ";
            }
            // The extra outer spaces make a centred 10-character result 46 columns wide.
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, " " + s2 + " "));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[2]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[11]));
            this.task.sender.sendMessage(ReportSender.colorize(this.task.reporter, MESSAGES[6]));
            return;
        }
        this.task.sender.sendMessage(MESSAGES[10]);
        this.task.sender.sendMessage(MESSAGES[12]);
        this.task.sender.sendMessage(MESSAGES[5]);
        this.task.sender.sendMessage(MESSAGES[9]);
        String s2 = "";
        for (int n = 0; n < (44 - s.length()) / 2; n++) {
            s2 = s2 + " ";
        }
        s2 = s2 + s;
        for (int n = 0; n < (44 - s.length()) / 2; n++) {
            s2 = s2 + " ";
        }
        // Unlike the player line, a table entry follows the padded text instead of a trailing
        // space.
        this.task.sender.sendMessage("" + s2 + MESSAGES[3]);
        this.task.sender.sendMessage(MESSAGES[14]);
        this.task.sender.sendMessage(MESSAGES[4]);
        this.task.sender.sendMessage(MESSAGES[0]);
    }
}
