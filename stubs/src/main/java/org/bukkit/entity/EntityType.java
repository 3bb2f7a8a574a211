// Stand-in for the Bukkit API's org.bukkit.entity.EntityType: a handful of entity types with their names and ids.
package org.bukkit.entity;

public enum EntityType {
    CREEPER("Creeper", 50), SKELETON("Skeleton", 51), SPIDER("Spider", 52), ZOMBIE("Zombie", 54),
    PIG("Pig", 90), COW("Cow", 92), PLAYER(null, -1);

    private final String name;
    private final short typeId;

    EntityType(String name, int typeId) {
        this.name = name;
        this.typeId = (short) typeId;
    }

    public String getName() {
        return name;
    }

    public short getTypeId() {
        return typeId;
    }
}
