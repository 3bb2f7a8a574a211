/*
 * Produces countdown text. remainingMillis works out what is left, and format splits it into days,
 * hours, minutes and seconds, formats each with the shared DecimalFormat and fills them into
 * MotdManager's template as arguments 0 to 3. TARGET counts down to a fixed timestamp. REPEATING
 * counts down to a deadline that moves forward by one interval each time it passes, up to
 * repeatCount times, so formatting changes deadline and cycles. The player and line arguments are
 * ignored.
 */
package net.tortanor.animatedmotd.countdown;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import net.tortanor.animatedmotd.animators.CountdownType;
import net.tortanor.animatedmotd.server.MotdManager;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

public class Countdown extends net.tortanor.animatedmotd.animators.Countdown {

    public static final NumberFormat formatter;

    private static final String formatPattern;

    private CountdownType mode;
    private Timestamp targetTime;
    private int repeatCount;
    private long intervalSeconds;
    private long deadline;

    private long cycles;

    static {
        formatPattern = xor(xor(xor("", 48, 28, 101, 33, 85), 9, 123, 16, 57, 123), 19, 106, 90, 88, 109);
        formatter = new DecimalFormat(formatPattern);
    }

    public Countdown(CountdownType mode, long intervalSeconds, int repeatCount) {
        this.mode = mode;
        this.intervalSeconds = intervalSeconds;
        this.repeatCount = repeatCount;
        // The first deadline is one interval after construction; an interval of 60 puts it 60000
        // ms from now.
        this.deadline = System.currentTimeMillis() + intervalSeconds * 1000;
        this.cycles = 0;
    }

    public Countdown(CountdownType mode, Timestamp targetTime) {
        this.mode = mode;
        // The repeating fields keep their defaults here, because only TARGET mode reads
        // targetTime.
        this.targetTime = targetTime;
    }

    // Applies a repeating five-value XOR key to every character of the text.
    private static String xor(String text, int... key) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The index wraps modulo 5, so key needs at least five values, which every call
            // passes.
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public String format(PlayerData player, String line) {
        // Milliseconds are truncated to whole seconds. For example, 90061 s gives days 1 and
        // leaves 3661 s, which splits into hours 1, minutes 1 and seconds 1.
        long remaining = remainingMillis() / 1000;
        long days = remaining / 86400;
        long inDay = remaining % 86400;
        long seconds = inDay % 60;
        long minutes = (inDay / 60) % 60;
        long hours = inDay / 3600;

        return MessageFormat.format(MotdManager.getInstance().getMotdTemplate(),
                formatter.format(days),
                formatter.format(hours),
                formatter.format(minutes),
                formatter.format(seconds));
    }

    // Milliseconds left until the target time or the current repeating deadline, never negative.
    private long remainingMillis() {
        long remaining;
        switch (this.mode) {
            case TARGET:
                remaining = targetTime.getTime() - System.currentTimeMillis();
                if (remaining < 0) {
                    remaining = 0;
                }
                return remaining;
            case REPEATING:
                remaining = this.deadline - System.currentTimeMillis();
                // Exactly zero still counts as inside the current interval.
                if (remaining >= 0) {
                    return remaining;
                }
                // Once the allowed number of repeats is used up the countdown stays at zero.
                if (cycles >= repeatCount) {
                    return 0;
                }
                // Each pass moves the deadline one interval and tries again. A deadline 150 s past
                // with a 60 s interval takes three passes (-150, -90, -30, then +30) and uses
                // three cycles, unless repeatCount runs out first.
                this.deadline += this.intervalSeconds * 1000;
                this.cycles += 1;
                return remainingMillis();
            default:
                return 0;
        }
    }
}
