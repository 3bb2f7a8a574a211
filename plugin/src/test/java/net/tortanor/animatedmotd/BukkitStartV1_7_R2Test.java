package net.tortanor.animatedmotd;

/** Runs the Bukkit tests on v1_7_R2. */
class BukkitStartV1_7_R2Test extends BukkitStart {
    BukkitStartV1_7_R2Test() {
        super("v1_7_R2");
    }
}
