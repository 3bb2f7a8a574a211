/*
 * Keeps the plugin logger's records in memory and builds a one-line platform report. The
 * constructor attaches this handler to the plugin's logger, publish appends each record, and
 * getEntries reads them back filtered by logger name. post schedules a ReportTask, which later
 * calls sendReport with its callback.
 */
package net.tortanor.animatedmotd.render;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.tortanor.animatedmotd.server.Callback;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.Platform;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

/**
 * Keeps what the plugin logs and reports the running platform to a sender
 */
public class ReportSender extends Handler {

    public static boolean junkFlag;
    /**
     * publish and getEntries both lock this list, so a record published while entries are being
     * copied waits for the copy to finish.
     */
    private final List<LogRecord> records = new ArrayList<>();

    public ReportSender() {
        MotdManager.getInstance().getPlugin().getLogger().addHandler(this);
    }

    /**
     * Gets the messages logged through a logger since this was created
     * @param logger the logger
     * @return the messages, oldest first
     */
    public List<String> getEntries(Logger logger) {
        List<String> entries = new ArrayList<>();
        synchronized (records) {
            for (LogRecord record : records) {
                // Names must match exactly, so records from other loggers, or with no logger name,
                // are skipped.
                if (logger.getName().equals(record.getLoggerName())) {
                    entries.add(record.getMessage());
                }
            }
        }
        return entries;
    }

    public void post(ChatChannel sender) {
        MotdManager.getInstance().getScheduler().scheduleOnce(new ReportTask(this, sender));
    }

    public void sendReport(Callback<String> callback) {
        Platform platform = MotdManager.getInstance().getPlugin();
        // Runs the callback at once on the calling thread with the name, the version, then the
        // Minecraft version in parentheses.
        callback.onResult(platform.getName() + " " + platform.getVersion() + " (" + platform.getMinecraftVersion() + ")");
    }

    public static String colorize(ReportSender sender, String text) {
        return MotdManager.getInstance().getPlugin().colorize(text);
    }

    @Override
    public void publish(LogRecord record) {
        synchronized (records) {
            records.add(record);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
