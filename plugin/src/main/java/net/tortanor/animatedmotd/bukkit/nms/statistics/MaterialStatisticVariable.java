/*
 * Returns, as text, a player's statistic summed over each material that CraftStatistic maps for
 * it.
 */
package net.tortanor.animatedmotd.bukkit.nms.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_7_R4.CraftStatistic;

final class MaterialStatisticVariable extends StatisticVariable
{

    final Statistic statistic;

    MaterialStatisticVariable(Statistic statistic)
    {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData player, String tag)
    {
        // Read once; a nonzero value stops the loop at once and the result is "0".
        int flowState = VariableLoader.flowState;
        EntityPlayer entityPlayer = StatisticsSupport.createPlayer(player);
        int total = 0;
        for (Material material : Material.values())
        {
            if (flowState != 0) break;
            // Materials with no mapping for this statistic are skipped rather than queried.
            if (CraftStatistic.getMaterialStatistic(this.statistic, material) == null) continue;
            total += entityPlayer.getBukkitEntity().getStatistic(this.statistic, material);
        }
        return String.valueOf(total);
    }
}
