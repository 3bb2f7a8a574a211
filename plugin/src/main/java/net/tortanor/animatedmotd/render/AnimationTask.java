package net.tortanor.animatedmotd.render;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

class AnimationTask implements Runnable {
    final ChatChannel sender;
    final ReportSender animator;

    AnimationTask(ReportSender sender, ChatChannel store) {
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
