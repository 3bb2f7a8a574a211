/*
 * Works out an entity-kind statistic for a player given as PlayerData. StatisticHooks.createPlayer
 * builds a server player, and the player's counts for this Statistic are summed over each
 * EntityType that CraftStatistic maps to it.
 */
package net.tortanor.animatedmotd.bukkit.statistic;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R2.EntityPlayer;

import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_7_R2.CraftStatistic;
import org.bukkit.entity.EntityType;

final class EntityStatistic
        extends StatisticVariable {
    final Statistic statistic;

    EntityStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData playerData, String args) {
        EntityPlayer player = StatisticHooks.createPlayer(playerData);

        int statisticValue = 0;

        for (EntityType type : EntityType.values()) {
            // Entity types with no mapping for this statistic are skipped; if none match, the
            // result is "0".
            if (CraftStatistic.getEntityStatistic(this.statistic, type) != null) {
                statisticValue += player.getBukkitEntity().getStatistic(this.statistic, type);
            }
        }
        return String.valueOf(statisticValue);
    }
}
