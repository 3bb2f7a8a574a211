// Stand-in for guava's HashBiMap as the 1.7 server ships it (shaded under net.minecraft.util): guava's own HashBiMap underneath.
package net.minecraft.util.com.google.common.collect;

import java.util.Map;

import com.google.common.collect.ForwardingMap;

public final class HashBiMap<K, V> extends ForwardingMap<K, V> implements BiMap<K, V> {
    private final com.google.common.collect.BiMap<K, V> delegate = com.google.common.collect.HashBiMap.create();

    private HashBiMap() {
    }

    public static <K, V> HashBiMap<K, V> create() {
        return new HashBiMap<K, V>();
    }

    @Override
    protected Map<K, V> delegate() {
        return delegate;
    }
}
