/*
 * Defines the cache contract used by CacheValueLoaderExecutor: get, add-if-absent and delete on
 * string keys. Default methods batch these calls and swallow add failures; LocalCache and NopCache
 * implement it.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import java.util.Collection;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * A cache of values by key, each kept for an expiration in seconds (0: it does not expire).
 */
public interface AlphaCache {

    CacheSystem getCacheSystem();

    /**
     * The entry under the key; it contains no value when the key is absent or expired.
     */
    <T> CacheObject<T> get(String key);

    /**
     * Stores the value only where the key is absent; returns whether it was stored.
     */
    boolean add(String key, int expiration, Object value);

    /**
     * Returns whether the key was present.
     */
    boolean delete(String key);

    /**
     * As {@link #add(String, int, Object)}, logging a failure instead of throwing it.
     */
    default boolean safeAdd(String key, int expiration, Object value) {
        // The caller gets false on failure, the same answer as for a key that is already present,
        // so it cannot tell the two apart.
        try {
            return add(key, expiration, value);
        } catch (RuntimeException ex) {
            // The log entry carries the key and the exception's stack trace, logged at warn level.
            LoggerFactory.getLogger(getClass()).warn("Failed to add cache key {}", key, ex);
            return false;
        }
    }

    default void safeAdds(Map<String, ?> values, int expiration) {
        // Each entry is added on its own with the one shared expiration, so one failing entry does
        // not stop the rest.
        values.forEach((key, value) -> safeAdd(key, expiration, value));
    }

    default void deletes(Collection<String> keys) {
        // The per-key result of delete is ignored.
        keys.forEach(this::delete);
    }

    default <K, V> CacheValueLoaderExecutor<K, V> createCacheValueLoader() {
        // Each call returns a new executor bound to this cache; an executor keeps per-load state,
        // so it should serve one load only.
        return new CacheValueLoaderExecutor<>(this);
    }
}
