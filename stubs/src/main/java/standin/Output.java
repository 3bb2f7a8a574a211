// Shared by the stand-in hosts: what a host prints, kept so that a test can wait for a line.
package standin;

import java.io.PrintStream;

public final class Output {
    private final PrintStream out;
    private final StringBuilder text = new StringBuilder();

    public Output(PrintStream out) {
        this.out = out;
    }

    /** Prints a line and keeps it. */
    public void print(String line) {
        synchronized (text) {
            out.println(line);
            out.flush();
            text.append(line).append(System.lineSeparator());
            text.notifyAll();
        }
    }

    /** Waits until the output holds the text; false when it does not within millis. */
    public boolean waitFor(String wanted, long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (text) {
            while (text.indexOf(wanted) < 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    text.wait(left);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /** Everything printed so far, one line each. */
    public String text() {
        synchronized (text) {
            return text.toString();
        }
    }
}
