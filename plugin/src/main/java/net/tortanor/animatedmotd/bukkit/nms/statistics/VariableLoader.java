/*
 * Registers statistics support first, then every statistic variable.
 */
package net.tortanor.animatedmotd.bukkit.nms.statistics;

public class VariableLoader
{

    public static int flowState;

    public static void initialize()
    {
        StatisticsSupport.register();
        StatisticVariable.registerAll();
    }

}
