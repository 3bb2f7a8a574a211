/*
 * Evaluates one untyped Bukkit statistic by building a server player from the PlayerData through
 * StatisticsSupport and returning the statistic's value as decimal text, ignoring the tag.
 */
package net.tortanor.animatedmotd.bukkit.nms.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Statistic;

final class UntypedStatisticVariable extends StatisticVariable
{

    final Statistic statistic;

    UntypedStatisticVariable(Statistic statistic)
    {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData player, String tag)
    {
        EntityPlayer entityPlayer = StatisticsSupport.createPlayer(player);
        return String.valueOf(entityPlayer.getBukkitEntity().getStatistic(this.statistic));
    }
}
