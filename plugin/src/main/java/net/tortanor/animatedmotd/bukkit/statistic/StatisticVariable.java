/*
 * Maps lower-case Bukkit statistic names to evaluators, which StatisticValueAction reads through
 * getStatistics. registerAll clears the map and fills it with a MaterialStatistic for each block
 * and item type, an UntypedStatistic for untyped ones and an EntityStatistic for entity ones. It
 * then registers the replace variable named strings[0], with its argument named strings[1].
 */
package net.tortanor.animatedmotd.bukkit.statistic;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.HashMap;

import org.bukkit.Statistic;

abstract class StatisticVariable {
    static final String[] strings = new String[]{"", ""};

    public abstract String evaluate(PlayerData playerData, String arguments);

    public static void registerAll() {
        statisticsByName.clear();
        for (Statistic statistic : Statistic.values()) {
            if (statistic.getType() != Statistic.Type.BLOCK && statistic.getType() != Statistic.Type.ITEM) {
                if (statistic.getType() == Statistic.Type.UNTYPED) {
                    statisticsByName.put(statistic.name().toLowerCase(), new UntypedStatistic(statistic));
                } else if (statistic.getType() == Statistic.Type.ENTITY) {
                    statisticsByName.put(statistic.name().toLowerCase(), new EntityStatistic(statistic));
                }
            } else {
                statisticsByName.put(statistic.name().toLowerCase(), new MaterialStatistic(statistic));
            }
        }
        // The replace variable is registered again on every call, after the map has been refilled.
        VariableBuilder.replace(StatisticVariable.strings[0]).withAction(new StatisticValueAction()).withArgument(StatisticVariable.strings[1], null);
    }

    static HashMap<String, StatisticVariable> getStatistics() {
        return statisticsByName;
    }

    private static final HashMap<String, StatisticVariable> statisticsByName = new HashMap();

}
