package net.tortanor.animatedmotd;

/** Runs the Bukkit tests on v1_8_R1. */
class BukkitStartV1_8_R1Test extends BukkitStart {
    BukkitStartV1_8_R1Test() {
        super("v1_8_R1");
    }
}
