/*
 * Works out a block- or item-kind statistic for a player given as PlayerData.
 * StatisticHooks.createPlayer builds a server player, and the player's counts for this Statistic
 * are summed over each Material that CraftStatistic maps to it.
 */
package net.tortanor.animatedmotd.bukkit.statistic;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R2.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_7_R2.CraftStatistic;

final class MaterialStatistic
        extends StatisticVariable {
    final Statistic statistic;

    MaterialStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData playerData, String arguments) {
        EntityPlayer player = StatisticHooks.createPlayer(playerData);

        int statisticValue = 0;

        for (Material type : Material.values()) {
            // Materials with no mapping for this statistic are skipped, so the total starts and
            // may stay at 0.
            if (CraftStatistic.getMaterialStatistic(this.statistic, type) != null) {
                statisticValue += player.getBukkitEntity().getStatistic(this.statistic, type);
            }
        }
        return String.valueOf(statisticValue);
    }
}
