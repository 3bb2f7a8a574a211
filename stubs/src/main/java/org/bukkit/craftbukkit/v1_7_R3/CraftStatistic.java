// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R3.CraftStatistic: the server statistic behind a Bukkit statistic for a material or an entity.
package org.bukkit.craftbukkit.v1_7_R3;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.EntityType;

import standin.nms.StatisticKeys;

public class CraftStatistic {

    /** Null where the statistic does not take the material. */
    public static net.minecraft.server.v1_7_R3.Statistic getMaterialStatistic(Statistic stat, Material material) {
        String name = StatisticKeys.of(stat, material);
        return name == null ? null : new net.minecraft.server.v1_7_R3.Statistic(name);
    }

    /** Null where the statistic does not take the entity. */
    public static net.minecraft.server.v1_7_R3.Statistic getEntityStatistic(Statistic stat, EntityType entity) {
        String name = StatisticKeys.of(stat, entity);
        return name == null ? null : new net.minecraft.server.v1_7_R3.Statistic(name);
    }
}
