package net.tortanor.animatedmotd.action;

public interface Condition {

    boolean test(Action action);

}
