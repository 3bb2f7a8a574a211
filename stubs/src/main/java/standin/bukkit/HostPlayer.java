// Stand-in for CraftBukkit's player (org.bukkit.entity.Player): a joined player whose statistics the host server keeps.
package standin.bukkit;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class HostPlayer implements Player {
    private final HostServer server;
    private final String name;
    private final UUID id;
    private final InetSocketAddress address;

    public HostPlayer(HostServer server, String name, UUID id, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.address = address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    /** Prints "[to <name>] <message>". */
    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    /** A player who is no operator: no permission is granted. */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public int getStatistic(Statistic statistic) {
        // No null check comes first, so a null statistic gives a NullPointerException here, where
        // CraftBukkit's player rejects it with an IllegalArgumentException.
        check(statistic.getType() == Statistic.Type.UNTYPED, "Must supply additional parameter for this statistic");
        return read(statistic.name());
    }

    @Override
    public int getStatistic(Statistic statistic, Material material) {
        checkMaterial(statistic, material);
        return read(statistic.name() + ":" + material.name());
    }

    @Override
    public int getStatistic(Statistic statistic, EntityType entityType) {
        // Any entity type is accepted here, while CraftBukkit also throws IllegalArgumentException
        // when the entity type has no statistic of this kind.
        check(statistic.getType() == Statistic.Type.ENTITY, "This statistic does not take an EntityType parameter");
        return read(statistic.name() + ":" + entityType.name());
    }

    @Override
    public void incrementStatistic(Statistic statistic, int amount) {
        check(statistic.getType() == Statistic.Type.UNTYPED, "Must supply additional parameter for this statistic");
        add(statistic.name(), amount);
    }

    @Override
    public void incrementStatistic(Statistic statistic, Material material, int amount) {
        checkMaterial(statistic, material);
        add(statistic.name() + ":" + material.name(), amount);
    }

    @Override
    public void incrementStatistic(Statistic statistic, EntityType entityType, int amount) {
        check(statistic.getType() == Statistic.Type.ENTITY, "This statistic does not take an EntityType parameter");
        add(statistic.name() + ":" + entityType.name(), amount);
    }

    /** Block statistics take blocks, item statistics any material. */
    private static void checkMaterial(Statistic statistic, Material material) {
        check(statistic.getType() == Statistic.Type.BLOCK || statistic.getType() == Statistic.Type.ITEM, "This statistic does not take a Material parameter");
        check(statistic.getType() != Statistic.Type.BLOCK || material.isBlock(), "The supplied Material does not have a corresponding statistic");
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    private int read(String key) {
        Integer value = server.statistics(id).get(key);
        return value == null ? 0 : value;
    }

    private void add(String key, int amount) {
        check(amount > 0, "Amount must be greater than 0");
        Map<String, Integer> statistics = server.statistics(id);
        statistics.merge(key, amount, Integer::sum);
    }

    @Override
    public String toString() {
        return "HostPlayer{name=" + name + "}";
    }
}
