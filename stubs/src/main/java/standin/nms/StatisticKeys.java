// Shared by the CraftBukkit stand-ins of all four versions: which Bukkit statistics the server keeps for a material or an entity.
package standin.nms;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.EntityType;

/** The key is the one HostServer.statistics uses: statistic name + ":" + material/entity name. */
public final class StatisticKeys {
    private StatisticKeys() {
    }

    /** Block statistics have one per block, item statistics one per item; null where none fits. */
    public static String of(Statistic statistic, Material material) {
        boolean fits = statistic.getType() == Statistic.Type.BLOCK ? material.isBlock()
                : statistic.getType() == Statistic.Type.ITEM && !material.isBlock();
        return fits ? statistic.name() + ":" + material.name() : null;
    }

    /** Entity statistics have one per named entity type (not the player); null where none fits. */
    public static String of(Statistic statistic, EntityType entity) {
        return statistic.getType() == Statistic.Type.ENTITY && entity.getName() != null ? statistic.name() + ":" + entity.name() : null;
    }
}
