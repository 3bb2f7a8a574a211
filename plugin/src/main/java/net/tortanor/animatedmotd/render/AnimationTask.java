package net.tortanor.animatedmotd.render;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.Store;

class AnimationTask implements Runnable {
    final Store sender;
    final ReportSender animator;

    AnimationTask(ReportSender sender, Store store) {
        this.animator = sender;
        this.sender = store;
    }

    @Override
    public void run() {
        boolean junk = ReportSender.junkFlag;
        this.animator.sendReport(new CenteredMessageSender(this));
        if (MotdManager.firstRun)
            ReportSender.junkFlag = !junk;
    }
}
