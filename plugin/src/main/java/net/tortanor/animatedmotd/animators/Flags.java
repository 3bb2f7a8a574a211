package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.util.HashMap;

/**
 * A condition of the conditional variable, registered by its name
 */
public abstract class Flags {

    public static boolean flagValue;

    private static final HashMap<String, Flags> flags = new HashMap<String, Flags>();

    protected boolean flagged;

    static HashMap<String, Flags> getFlags() {
        return flags;
    }

    static boolean isFlagged(Flags flag) {
        return flag.flagged;
    }

    /**
     * Gives the text shown for the player
     * @param data the player
     * @param text the text configured for the outcome of the condition
     * @return the text to show
     */
    public abstract String parse(PlayerData data, String text);
}
