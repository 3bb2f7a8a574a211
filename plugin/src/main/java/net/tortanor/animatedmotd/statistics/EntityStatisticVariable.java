/*
 * Sums one player's counts for the single statistic this variable was built with, over every
 * entity type that statistic has a mapping for, and returns the total as decimal text. The player
 * is built from the given data by the statistics support class. For example, counts of 3 and 4 on
 * two mapped types give "7".
 */
package net.tortanor.animatedmotd.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_8_R1.EntityPlayer;

import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_8_R1.CraftStatistic;
import org.bukkit.entity.EntityType;

/**
 * Evaluates statistics for all existent {@link EntityType} values.
 */
final class EntityStatisticVariable extends StatisticVariable {

    final Statistic statistic;

    EntityStatisticVariable(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData playerData, String modifiers) {
        // The control value is read once, before the loop. Any non-zero value stops the loop
        // before the first type, so the result is then "0".
        int state = Initializer.state;
        EntityPlayer player = StatisticsSupport.createPlayer(playerData);
        int d = 0;
        for (EntityType type : EntityType.values()) {
            if (state != 0) {
                break;
            }
            // Types with no mapping for this statistic are skipped rather than queried, so only
            // mapped types add to the sum.
            if (CraftStatistic.getEntityStatistic(statistic, type) != null) {
                d += player.getBukkitEntity().getStatistic(statistic, type);
            }
        }
        return String.valueOf(d);
    }
}
