/*
 * Holds three public static boolean flags, each false until code assigns it.
 */
package net.tortanor.animatedmotd.redis;

public class RedisFlags {
    public static boolean checked;
    public static boolean useCache;
    public static boolean fallback;
}
