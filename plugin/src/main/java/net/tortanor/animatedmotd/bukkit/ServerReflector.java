/*
 * Looks up server internals by reflection once, when the class loads, and keeps the handles in
 * static fields. These are the server's online-players method and its return type, a channel-typed
 * field on a network manager class, and a player constructor that takes two arguments. The static
 * methods then use those handles to count players, read a channel and build player objects. Each
 * lookup failure is caught and printed, leaving that handle null, so callers get -1, null or false
 * instead of an exception. Every class and member name comes from unmask then decode and goes
 * through NameRemapper before lookup.
 */
package net.tortanor.animatedmotd.bukkit;

import com.pelvilia.animatedmotd.api.variables.NameRemapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.tortanor.animatedmotd.server.ReflectionUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ServerReflector {

    /**
     * Seven decoded pieces. hasLegacyHook uses indexes 0 to 2, hasModernHook uses 3 to 5 and
     * isVersionMatch uses 6.
     */
    private final static String[] strings = new String[]{decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask(""))};

    public static final String serverVersion;

    private static Field channelField;

    private static Method getOnlinePlayersMethod;
    private static Class<?> onlinePlayersType;

    private static Constructor<?> playerConstructor;

    static {
        // Takes element [3] of the server class name split on a decoded separator. This line is
        // outside any try, so a name with fewer than four segments fails class initialization.
        serverVersion = Bukkit.getServer().getClass().getName().split(decode(unmask("")))[3];
        try {
            Class<?> serverClass = Bukkit.getServer().getClass();
            String methodName = decode(unmask(""));
            Class<?>[] parameterTypes = new Class[0];
            // The empty parameter array goes to both the remapper and getMethod, so the remapped
            // name is matched against the no-argument signature.
            ServerReflector.getOnlinePlayersMethod = serverClass.getMethod(NameRemapper.remapMethod(methodName, serverClass, parameterTypes), parameterTypes);
            // Caching the return type lets getOnlinePlayerCount choose the List or Player[] cast
            // before invoking.
            ServerReflector.onlinePlayersType = ServerReflector.getOnlinePlayersMethod.getReturnType();

            Class<?> networkManagerType;
            try {
                // Tries the version-qualified, remapped class name first; the catch below falls
                // back to a fixed name.
                networkManagerType = Class.forName(NameRemapper.remapClass(decode(unmask("")) + serverVersion + decode(unmask(""))));
            } catch (ClassNotFoundException exception) {
                networkManagerType = Class.forName(decode(unmask("")));
            }
            Class<?> channelType;
            try {
                channelType = Class.forName(decode(unmask("")));
            } catch (ClassNotFoundException | NullPointerException exception) {
                channelType = Class.forName(decode(unmask("")));
            }
            // The field is chosen by its channel type, and setAccessible lets readChannel read it
            // even if it is not public.
            ServerReflector.channelField = ReflectionUtil.findField(networkManagerType, true, 0, channelType);
            ServerReflector.channelField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> playerType;
            try {
                playerType = Class.forName(decode(unmask("")));
            } catch (NullPointerException exception) {
                playerType = Class.forName(decode(unmask("")));
            }
            try {
                // The (UUID, String) signature is tried first and (String, String) second;
                // newPlayerInstance checks the first parameter type to know which one was found.
                ServerReflector.playerConstructor = playerType.getConstructor(UUID.class, String.class);
            } catch (Exception exception) {
                exception.printStackTrace();
                try {
                    ServerReflector.playerConstructor = playerType.getConstructor(String.class, String.class);
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
        } catch (ClassNotFoundException exception) {
            // the class is not present on this server; the constructor stays unset
        }
    }

    public static int mode = 0;

    // Invokes a static no-argument method on a version-specific class; false if that fails.
    public static boolean hasLegacyHook() {
        try {
            // The class name is strings[2] + serverVersion + strings[1], remapped before loading.
            Class<?> clazz = Class.forName(NameRemapper.remapClass(strings[2] + serverVersion + strings[1]));
            String methodName = strings[0];
            Class<?>[] parameterTypes = new Class[0];
            Method method;
            method = clazz.getMethod(NameRemapper.remapMethod(methodName, clazz, parameterTypes), parameterTypes);
            // The null target works because the method is static. A missing class or method, or an
            // exception thrown inside it, ends up in the catch and gives false.
            method.invoke(null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the Bukkit version string contains strings[6].
     */
    public static boolean isVersionMatch() {
        String version = Bukkit.getVersion();
        return version.contains(strings[6]);
    }

    // Invokes a static no-argument method on a version-specific class; false if that fails.
    public static boolean hasModernHook() {
        try {
            Class<?> clazz = Class.forName(NameRemapper.remapClass(strings[5] + serverVersion + strings[4]));
            String methodName = strings[3];
            Class<?>[] parameterTypes = new Class[0];
            Method method = clazz.getMethod(NameRemapper.remapMethod(methodName, clazz, parameterTypes), parameterTypes);
            method.invoke(null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Object readChannel(Object networkManager) {
        // Depends on channelField having been set by the static initializer.
        return ReflectionUtil.getFieldValue(networkManager, ServerReflector.channelField, Object.class);
    }

    public static int getOnlinePlayerCount() {
        try {
            // -1 signals that the count is unavailable, here because the lookup failed at load
            // time.
            if (ServerReflector.getOnlinePlayersMethod == null) {
                return -1;
            }
            Object onlinePlayers;
            // the method returns either a List or a Player[] depending on the server build
            if (ServerReflector.onlinePlayersType == List.class) {
                onlinePlayers = ServerReflector.getOnlinePlayersMethod.invoke(Bukkit.getServer());
                return ((Collection<?>) onlinePlayers).size();
            }
            // A return type other than List or Player[] cannot be counted, so it also gives -1.
            if (ServerReflector.onlinePlayersType != Player[].class) {
                return -1;
            }
            onlinePlayers = ServerReflector.getOnlinePlayersMethod.invoke(Bukkit.getServer());
            return ((Player[]) onlinePlayers).length;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Object newPlayerInstance(UUID uniqueId, String name) {
        try {
            if(ServerReflector.playerConstructor == null) return null;
            // With the UUID constructor the UUID is passed as is; with the String one it is passed
            // as uniqueId.toString(). Any other first parameter type falls through to null.
            if(ServerReflector.playerConstructor.getParameterTypes()[0] == UUID.class) return playerConstructor.newInstance(uniqueId, name);
            if(ServerReflector.playerConstructor.getParameterTypes()[0] == String.class) return playerConstructor.newInstance(uniqueId.toString(), name);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Strings are stored XOR-masked and decoded when the class loads.
    private static char[] unmask(String value) {
        // Only a one-character string is flipped with 0x57 here; longer or empty strings come back
        // unchanged.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        // The key repeats every five positions, so index 5 uses the same key (34) as index 0.
        // Applying decode twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }

}
