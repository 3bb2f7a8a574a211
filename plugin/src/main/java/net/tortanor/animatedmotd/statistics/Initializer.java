package net.tortanor.animatedmotd.statistics;

/**
 * Initializes the statistic support.
 */
public class Initializer {

    /**
     * Control value read by the statistic variables; while it is non-zero they skip their work.
     */
    public static int state;

    public static void init() {
        StatisticsSupport.register();
        StatisticVariable.registerAll();
    }

}
