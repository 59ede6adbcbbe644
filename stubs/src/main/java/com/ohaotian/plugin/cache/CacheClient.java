package com.ohaotian.plugin.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's cache client: an in-memory cache of this process, with optional
 * seconds to live.
 */
public class CacheClient {

    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public Object get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry[1] != null && (Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry[0];
    }

    public void set(String key, Object value) {
        entries.put(key, new Object[]{value, null});
    }

    public void set(String key, Object value, int seconds) {
        entries.put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
    }

    public void delete(String key) {
        entries.remove(key);
    }
}
