package net.tortanor.animatedmotd.action;

import net.tortanor.animatedmotd.server.platform.Store;

public abstract class Action {

    public static boolean debug = false;

    private String name;

    public Action(String name) {
        this.name = name;
    }

    public abstract void execute(Store flags, String... args);

    public String getName() {
        return name;
    }
}
