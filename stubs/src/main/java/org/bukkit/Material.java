// Stand-in for the Bukkit API's org.bukkit.Material: a handful of blocks and items with their ids.
package org.bukkit;

public enum Material {
    STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), LOG(17),
    APPLE(260), BOW(261), DIAMOND_SWORD(276), BREAD(297);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Blocks have ids below 256, items above. */
    public boolean isBlock() {
        return id < 256;
    }
}
