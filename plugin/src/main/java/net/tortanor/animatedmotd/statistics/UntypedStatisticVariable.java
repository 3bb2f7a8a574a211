/*
 * Evaluates an untyped Bukkit statistic by building a new server player entity from the player
 * data through StatisticsSupport, then returns the statistic's value as decimal text; modifiers
 * are ignored.
 */
package net.tortanor.animatedmotd.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_8_R1.EntityPlayer;

import org.bukkit.Statistic;

/**
 * Evaluates a statistic that has no type.
 */
final class UntypedStatisticVariable extends StatisticVariable {

    final Statistic statistic;

    UntypedStatisticVariable(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData playerData, String modifiers) {
        EntityPlayer player = StatisticsSupport.createPlayer(playerData);
        return String.valueOf(player.getBukkitEntity().getStatistic(statistic));
    }
}
