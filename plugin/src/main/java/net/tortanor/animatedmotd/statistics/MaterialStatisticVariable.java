/*
 * Sums one player's counts for a block or item statistic over every material that statistic has a
 * mapping for, and returns the total as decimal text. The player is built from the given data by
 * the statistics support class. For example, counts of 2 and 5 give "7".
 */
package net.tortanor.animatedmotd.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_8_R1.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_8_R1.CraftStatistic;

final class MaterialStatisticVariable extends StatisticVariable {

    final Statistic statistic;

    MaterialStatisticVariable(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData playerData, String modifiers) {
        // Read once, before the loop. A non-zero value ends the loop before any material is
        // counted, giving "0".
        int state = Initializer.state;
        EntityPlayer player = StatisticsSupport.createPlayer(playerData);
        int d = 0;
        for (Material material : Material.values()) {
            if (state != 0) {
                break;
            }
            // Materials this statistic does not map are skipped, not queried.
            if (CraftStatistic.getMaterialStatistic(statistic, material) != null) {
                d += player.getBukkitEntity().getStatistic(statistic, material);
            }
        }
        return String.valueOf(d);
    }
}
