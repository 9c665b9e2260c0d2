// Stand-in for Play Billing's immutable map (zzal): a read-only copy of the given map.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class zzal<K, V> extends AbstractMap<K, V> {

    private final Map<K, V> map;

    public zzal(Map<K, V> map) {
        this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
