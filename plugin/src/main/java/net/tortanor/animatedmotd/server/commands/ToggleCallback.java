/*
 * Carries the sender of a toggle command so that a queued status update can be reported back to
 * them when its result arrives.
 */
package net.tortanor.animatedmotd.server.commands;

import net.tortanor.animatedmotd.server.Callback;
import net.tortanor.animatedmotd.server.UpdateResult;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

class ToggleCallback implements Callback<UpdateResult> {

    final ToggleCommand owner;
    final ChatChannel sender;

    ToggleCallback(ToggleCommand toggleCommand, ChatChannel commandSender) {
        this.owner = toggleCommand;
        this.sender = commandSender;
    }

    @Override
    public void onResult(UpdateResult result) {
        // The paused flag is read when the result arrives, not when it was queued. While not
        // paused, only player senders get the report and other senders get nothing. While paused,
        // every sender does.
        ChatChannel newSender = this.sender;
        if (!ToggleCommand.paused) {
            if (newSender.isPlayer()) {
                newSender = this.sender;
            } else {
                return;
            }
        }
        ToggleCommand.reportStatus(newSender, result);
    }

}
