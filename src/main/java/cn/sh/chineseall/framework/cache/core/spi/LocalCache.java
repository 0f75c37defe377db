/*
 * Implements AlphaCache as a concurrent map of serialized entries in memory. Expiry is lazy: an
 * expired entry stays in the map until its key is deleted or added again, and reads treat it as
 * absent.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.util.SerializationUtils;

/**
 * Keeps entries in this JVM's memory until they expire or are deleted. Values are stored serialized, so a cached
 * value does not change with the object it was read from or given to the caller as.
 */
public class LocalCache implements AlphaCache {

    private static final class Entry {
        private final byte[] value;
        private final long expiresAt;

        private Entry(Object value, int expiration) {
            // Spring's serialize maps null to null and deserialize maps it back, so a cached null
            // survives the round trip. A value that cannot be serialized makes this constructor
            // throw, which safeAdd logs.
            this.value = SerializationUtils.serialize(value);
            // For example, an expiration of 60 gives now plus 60000 ms; 0 or a negative value
            // gives Long.MAX_VALUE, so the entry never expires.
            this.expiresAt = expiration > 0 ? System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiration) : Long.MAX_VALUE;
        }

        private boolean isExpired() {
            // The entry counts as expired from the exact millisecond of expiresAt onward.
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    @Override
    public CacheSystem getCacheSystem() {
        return CacheSystem.LOCAL;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> CacheObject<T> get(String key) {
        Entry entry = entries.get(key);
        // An expired entry is reported missing here but is not removed.
        if (entry == null || entry.isExpired()) {
            return new CacheObject<>(false, null);
        }
        // Each read deserializes a fresh copy of the stored value.
        return new CacheObject<>(true, (T) SerializationUtils.deserialize(entry.value));
    }

    @Override
    public boolean add(String key, int expiration, Object value) {
        // The entry is built, and its value serialized, before compute, so that work runs outside
        // the per-key lock and its clock starts here.
        Entry added = new Entry(value, expiration);
        // compute runs atomically per key; an expired entry is replaced as if absent. Comparing
        // the stored result by identity with added tells whether this call's entry won.
        return entries.compute(key, (k, entry) -> entry == null || entry.isExpired() ? added : entry) == added;
    }

    @Override
    public boolean delete(String key) {
        // Removing an entry that had expired but was still in the map also returns true.
        return entries.remove(key) != null;
    }
}
