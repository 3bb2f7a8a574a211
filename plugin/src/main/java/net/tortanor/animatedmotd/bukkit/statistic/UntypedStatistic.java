/*
 * Evaluates one untyped Bukkit statistic by building a server player from the PlayerData through
 * StatisticHooks and returning its value as decimal text; the arguments are ignored.
 */
package net.tortanor.animatedmotd.bukkit.statistic;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import net.minecraft.server.v1_7_R2.EntityPlayer;

import org.bukkit.Statistic;

final class UntypedStatistic
        extends StatisticVariable {
    final Statistic statistic;

    UntypedStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String evaluate(PlayerData playerData, String arguments) {
        EntityPlayer player = StatisticHooks.createPlayer(playerData);

        return String.valueOf(player.getBukkitEntity().getStatistic(this.statistic));
    }
}
