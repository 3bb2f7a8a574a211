/*
 * Callback that writes each text result onto the owner connection's sink and then sends that
 * sink's status through the provider client; setText must come first so the sent status carries
 * the new text.
 */
package net.tortanor.animatedmotd.animation;

import net.tortanor.animatedmotd.server.Callback;
import net.tortanor.animatedmotd.server.platform.StatusClient;

class FrameListener implements Callback<String>{

    final StatusClient provider;
    final PlayerConnection owner;

    FrameListener(PlayerConnection owner, StatusClient provider)
    {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public void onResult(String data) {
        PlayerConnection.getSink(owner).setText(data);
        provider.sendStatus(PlayerConnection.getSink(owner));
    }

}
