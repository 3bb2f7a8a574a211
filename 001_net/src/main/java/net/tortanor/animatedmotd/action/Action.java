package net.tortanor.animatedmotd.action;

import net.tortanor.animatedmotd.core.server.Flags;

public abstract class Action {

    public static boolean debug = false;

    private String name;

    public Action(String name) {
        this.name = name;
    }

    public abstract void execute(Flags flags, String... args);

    public String getName() {
        return name;
    }
}
