package net.tortanor.animatedmotd.animation;

public interface Countable {
    /**
     * Frees what the source holds; it is not used afterwards.
     */
    void release();
}
