/*
 * Base type for named commands whose subclasses implement execute with the sending chat channel
 * and any arguments.
 */
package net.tortanor.animatedmotd.action;

import net.tortanor.animatedmotd.server.platform.ChatChannel;

public abstract class Action {

    public static boolean debug = false;

    private String name;

    public Action(String name) {
        this.name = name;
    }

    public abstract void execute(ChatChannel sender, String... args);

    public String getName() {
        return name;
    }
}
