// Stand-in for the Bukkit API's org.bukkit.entity.Player: identity, address and statistics.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;

/**
 * Extends only CommandSender here; Bukkit's Player also extends HumanEntity, OfflinePlayer and
 * more.
 */
public interface Player extends CommandSender {
    UUID getUniqueId();

    InetSocketAddress getAddress();

    int getStatistic(Statistic statistic) throws IllegalArgumentException;

    int getStatistic(Statistic statistic, Material material) throws IllegalArgumentException;

    int getStatistic(Statistic statistic, EntityType entityType) throws IllegalArgumentException;

    void incrementStatistic(Statistic statistic, int amount) throws IllegalArgumentException;

    void incrementStatistic(Statistic statistic, Material material, int amount) throws IllegalArgumentException;

    void incrementStatistic(Statistic statistic, EntityType entityType, int amount) throws IllegalArgumentException;
}
