// Stand-in for the Bukkit API's org.bukkit.Statistic: a handful of each statistic type.
package org.bukkit;

public enum Statistic {
    DEATHS, MOB_KILLS, JUMP, LEAVE_GAME, PLAY_ONE_TICK,
    MINE_BLOCK(Type.BLOCK),
    USE_ITEM(Type.ITEM), BREAK_ITEM(Type.ITEM), CRAFT_ITEM(Type.ITEM),
    KILL_ENTITY(Type.ENTITY), ENTITY_KILLED_BY(Type.ENTITY);

    private final Type type;

    Statistic() {
        this(Type.UNTYPED);
    }

    Statistic(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** True for statistics that take a Material or an EntityType. */
    public boolean isSubstatistic() {
        return type != Type.UNTYPED;
    }

    public enum Type {
        UNTYPED, ITEM, BLOCK, ENTITY
    }
}
