package net.tortanor.animatedmotd.server.commands;

import net.tortanor.animatedmotd.server.Callback;
import net.tortanor.animatedmotd.server.UpdateResult;
import net.tortanor.animatedmotd.server.platform.Store;

class ToggleCallback implements Callback<UpdateResult> {

    final ToggleCommand owner;
    final Store sender;

    ToggleCallback(ToggleCommand toggleCommand, Store commandSender) {
        this.owner = toggleCommand;
        this.sender = commandSender;
    }

    @Override
    public void onResult(UpdateResult result) {
        Store newSender = this.sender;
        if (!ToggleCommand.paused) {
            if (newSender.isLoaded()) {
                newSender = this.sender;
            } else {
                return;
            }
        }
        ToggleCommand.reportStatus(newSender, result);
    }

}
