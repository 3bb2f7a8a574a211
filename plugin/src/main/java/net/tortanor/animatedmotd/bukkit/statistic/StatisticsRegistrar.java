/*
 * Registers the statistic hooks first, then every statistic variable.
 */
package net.tortanor.animatedmotd.bukkit.statistic;

public class StatisticsRegistrar {

    public static void registerStatistics() {
        StatisticHooks.register();
        StatisticVariable.registerAll();
    }

}
