/*
 * Runnable queued by ReportSender.post that keeps the reporter and the channel to answer. run has
 * the reporter produce its report through a CenteredMessageSender built around this task.
 */
package net.tortanor.animatedmotd.render;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

class ReportTask implements Runnable {
    final ChatChannel sender;
    final ReportSender reporter;

    ReportTask(ReportSender reporter, ChatChannel sender) {
        this.reporter = reporter;
        this.sender = sender;
    }

    @Override
    public void run() {
        boolean junk = ReportSender.junkFlag;
        this.reporter.sendReport(new CenteredMessageSender(this));
        if (MotdManager.firstRun)
            ReportSender.junkFlag = !junk;
    }
}
