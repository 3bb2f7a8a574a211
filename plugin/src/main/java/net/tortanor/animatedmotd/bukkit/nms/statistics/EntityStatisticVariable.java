/*
 * Returns, as text, a player's statistic summed over each entity type that CraftStatistic maps for
 * it.
 */
package net.tortanor.animatedmotd.bukkit.nms.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_7_R4.CraftStatistic;
import org.bukkit.entity.EntityType;

final class EntityStatisticVariable extends StatisticVariable
{

    final Statistic statistic;

    EntityStatisticVariable(Statistic statistic)
    {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData player, String tag)
    {
        // flowState is read once; a nonzero value ends the loop before any type is counted, so "0"
        // is returned.
        int flowState = VariableLoader.flowState;
        EntityPlayer entityPlayer = StatisticsSupport.createPlayer(player);
        int total = 0;
        for (EntityType material : EntityType.values())
        {
            if (flowState != 0) break;
            // Types with no mapping for this statistic are skipped rather than queried.
            if (CraftStatistic.getEntityStatistic(this.statistic, material) == null) continue;
            total += entityPlayer.getBukkitEntity().getStatistic(this.statistic, material);
        }
        return String.valueOf(total);
    }
}
