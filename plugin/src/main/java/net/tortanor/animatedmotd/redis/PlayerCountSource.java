/*
 * Counts the players on one named server as a Countable source.
 */
package net.tortanor.animatedmotd.redis;

import net.tortanor.animatedmotd.animation.Countable;

public interface PlayerCountSource extends Countable {
    int countPlayers(String server);
}
