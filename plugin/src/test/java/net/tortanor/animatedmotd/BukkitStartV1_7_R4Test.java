package net.tortanor.animatedmotd;

/** Runs the Bukkit tests on v1_7_R4. */
class BukkitStartV1_7_R4Test extends BukkitStart {
    BukkitStartV1_7_R4Test() {
        super("v1_7_R4");
    }
}
