package net.tortanor.animatedmotd;

/** Runs the Bukkit tests on v1_7_R3. */
class BukkitStartV1_7_R3Test extends BukkitStart {
    BukkitStartV1_7_R3Test() {
        super("v1_7_R3");
    }
}
