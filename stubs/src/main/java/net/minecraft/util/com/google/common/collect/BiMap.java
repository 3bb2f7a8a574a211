// Stand-in for guava's BiMap as the 1.7 server ships it (shaded under net.minecraft.util): a map whose values are unique too.
package net.minecraft.util.com.google.common.collect;

import java.util.Map;

public interface BiMap<K, V> extends Map<K, V> {
}
