/*
 * Loads animations from config files and maps host names to them. loadAll clears every static
 * registry, builds one Animation per matching file in the plugin's animation folder through
 * create, then walks the host section of the main config to set the two defaults and the per-host
 * static and dynamic animations. getStaticForHost and getDynamicForHost read those shared maps and
 * fall back to the defaults. Lookups made before loadAll finds nothing and returns null.
 */
package net.tortanor.animatedmotd.animation;

import com.pelvilia.animatedmotd.api.ExceptionList;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.source.ImageSource;
import net.tortanor.animatedmotd.source.TextSource;
import net.tortanor.animatedmotd.server.platform.ConfigSection;

public class Animation extends AnimationData {

    /**
     * Keyed by file name with the suffix in encodedStrings[0] removed; a value is null when create
     * rejected that file's type.
     */
    private static final HashMap<String, Animation> animations = new HashMap();
    /**
     * Keyed by the host path that loadAll builds from nested config keys; values may be null when
     * the named animation was not loaded.
     */
    private static final HashMap<String, Animation> staticHosts = new HashMap();
    private static final HashMap<String, Animation> dynamicHosts = new HashMap();

    /**
     * Set only from the host entry whose key equals encodedStrings[7], ignoring case; null until
     * loadAll reaches that entry.
     */
    private static Animation defaultStatic;
    private static Animation defaultDynamic;

    public static String folderName = decode("");

    private final String name;
    private final AnimationType type;

    private int offset = 0;
    private int repeat = -1;
    private int interval = 500;

    /**
     * Looked up by index in create and loadAll as config keys, the animation folder name and the
     * file suffix.
     */
    private static final String[] encodedStrings = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    // Reverses the XOR encoding (repeating five-value key) of stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal strings share one pooled instance.
        return new String(chars).intern();
    }

    /**
     * Returns null when the type key names no AnimationType, after reporting through
     * ExceptionList; absent keys give interval 500, offset 0 and repeat 5.
     */
    static Animation create(String name, ConfigSection section) {
        AnimationType type = AnimationType.get(section.getString(encodedStrings[16]));
        Animation animation = null;
        if (type != null) {
            animation = new Animation(name, type);
            animation.interval = section.getIntOrDefault(encodedStrings[19], 500);
            animation.offset = section.getIntOrDefault(encodedStrings[13], 0);
            animation.repeat = section.getIntOrDefault(encodedStrings[17], 5);

            animation.setFirstLine(new TextSource(section.getSection(encodedStrings[11])));
            animation.setSecondLine(new TextSource(section.getSection(encodedStrings[20])));
            animation.setThirdLine(new TextSource(section.getSection(encodedStrings[14])));

            // Frames use numbered keys counting up from 1 and stop at the first missing number, so
            // frames 1, 2 and 4 load only 1 and 2.
            for (int index = 1; index < Integer.MAX_VALUE; index++) {
                if (section.getObject(encodedStrings[15] + index) != null) {
                    animation.addFrame(new TextSource(section.getSection(encodedStrings[21] + index)));
                } else {
                    break;
                }
            }

            animation.setImage(new ImageSource(section.getSection(encodedStrings[12])));

        } else {
            ExceptionList.UNKNOWN_ANIMATION_TYPE.doThrow(section.getString(encodedStrings[18]));
        }
        return animation;
    }

    private Animation(String name, AnimationType type) {
        this.name = name;
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getInterval() {
        return interval;
    }

    public AnimationType getType() {
        return type;
    }

    /**
     * Everything is cleared first so a reload drops hosts and defaults that are no longer
     * configured.
     */
    public static void loadAll() {
        MotdManager man = MotdManager.getInstance();
        animations.clear();
        staticHosts.clear();
        dynamicHosts.clear();
        defaultStatic = null;
        defaultDynamic = null;
        File folder = new File(man.getPlugin().getDataFolder(), encodedStrings[10]);
        File[] listFiles = folder.listFiles();
        // File.listFiles returns null when the path is not a directory or cannot be read.
        if (listFiles == null) {
            ExceptionList.ANIMATION_FOLDER_IS_FILE.doThrow();
        } else if (listFiles.length == 0) {
            ExceptionList.NO_ANIMATIONS_FOUND.doThrow();
        }
        listFiles = folder.listFiles();
        for (File file : listFiles) {
            // Only files ending with encodedStrings[1] are loaded; other entries in the folder are
            // skipped.
            if (file.getName().endsWith(encodedStrings[1])) {
                String fileN = file.getName().replace(encodedStrings[0], "");
                ConfigSection section = man.getPlugin().loadConfig(fileN, file);
                animations.put(fileN, create(fileN, section));
            }
        }
        ConfigSection hosts = man.getConfig().getSection(encodedStrings[9]);
        // getKeys(false) yields only the direct children of the host section.
        for (String key : hosts.getKeys(false)) {
            ConfigSection host = hosts.getSection(key);
            Animation hostA = animations.get(host.getString(encodedStrings[4]));
            Animation hostD = animations.get(host.getString(encodedStrings[2]));
            // The default entry sets both defaults and is never added to the host maps.
            if (key.equalsIgnoreCase(encodedStrings[7])) {
                defaultStatic = hostA;
                defaultDynamic = hostD;
                continue;
            }

            // Descends through nested sections by following the first child key each time,
            // appending it to the host key, and stops when a section has no children or its first
            // child is one of the keys in encodedStrings[5] or encodedStrings[6].
            StringBuilder builder = new StringBuilder(key);
            List<String> subs = null;
            while ((subs = new ArrayList(hosts.getSection(builder.toString()).getKeys(false))) != null && subs.size() > 0) {
                if (!subs.get(0).equalsIgnoreCase(encodedStrings[5]) && !subs.get(0).equalsIgnoreCase(encodedStrings[6])) {
                    builder.append("").append(subs.get(0));
                } else {
                    break;
                }
            }
            // The animations are read from the deepest section reached, not from the top-level
            // entry read above.
            hostA = animations.get(hosts.getSection(builder.toString()).getString(encodedStrings[8]));
            hostD = animations.get(hosts.getSection(builder.toString()).getString(encodedStrings[3]));

            staticHosts.put(builder.toString(), hostA);
            dynamicHosts.put(builder.toString(), hostD);
        }

        // Checks run in order: static default present, dynamic default present, then the static
        // default must not be of type DYNAMIC.
        if (defaultStatic == null) {
            ExceptionList.NO_DEFAULT_STATIC.doThrow();
            return;
        }

        if (defaultDynamic == null) {
            ExceptionList.NO_DEFAULT_DYNAMIC.doThrow();
            return;
        }
        
        if(defaultStatic.getType() == AnimationType.DYNAMIC)
        {
            ExceptionList.DEFAULT_STATIC_IS_DYNAMIC.doThrow();
        }

    }

    /**
     * Gets registered static animation for specified ip address, if there isn't
     * any then it returns default static animation
     *
     * @param address ip address
     * @return animation providing static message
     */
    public static Animation getStaticForHost(InetAddress address) {
        // InetAddress.getHostName may perform a reverse lookup; the map match is exact and
        // case-sensitive, otherwise the static default is used.
        Animation anim = staticHosts.get(address.getHostName());
        anim = anim != null ? anim : defaultStatic;
        return anim;
    }

    /**
     * Gets registered dynamic animation for specified ip address, if there
     * isn't any then it returns default dynamic animation
     *
     * @param address ip address
     * @return animation providing dynamic message
     */
    public static Animation getDynamicForHost(InetAddress address) {
        // Same exact host match as the static lookup, falling back to the dynamic default.
        Animation anim = dynamicHosts.get(address.getHostName());
        anim = anim != null ? anim : defaultDynamic;
        return anim;
    }
}
