/*
 * Runs a read-through batch load for one set of keys. The setters configure it, and then loads,
 * loadsMissed, write and getAndResortResult must be called in that order, each once. The cached,
 * missed and loaded maps carry state from one step to the next. keys and keyGenerator must be set
 * before loads; externalLoader must be set before loadsMissed whenever anything was missed.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Loads values by key through a cache, step by step: {@link #loads()} reads the cache, {@link #loadsMissed()} loads
 * what it missed through the external loader, {@link #write()} caches that, and {@link #getAndResortResult()} gives
 * the values in the order of the keys.
 */
public class CacheValueLoaderExecutor<K, V> {

    private final AlphaCache cache;
    private CacheHitListener<K> cacheHitListener;
    private CacheMissListener<K> cacheMissListener;
    private Function<K, String> keyGenerator;
    private Collection<K> keys;
    private Function<Collection<K>, Map<K, V>> externalLoader;
    private int expiration;
    private boolean useValueWrapper;

    /**
     * Maps each distinct key to its cache key in the order the keys were given; getAndResortResult
     * uses this map to restore that order.
     */
    private final Map<K, String> cacheKeys = new LinkedHashMap<>();
    /**
     * A HashMap is enough here because the result order comes from cacheKeys, not from this map.
     */
    private final Map<K, V> cached = new HashMap<>();
    /**
     * Keeps the missed keys in input order, so the external loader receives them in that order.
     */
    private final Set<K> missed = new LinkedHashSet<>();
    /**
     * Starts empty, so write and getAndResortResult still work when loadsMissed skipped the loader
     * because nothing was missed.
     */
    private Map<K, V> loaded = Collections.emptyMap();

    public CacheValueLoaderExecutor(AlphaCache cache) {
        this.cache = cache;
    }

    public CacheValueLoaderExecutor<K, V> cacheHitListener(CacheHitListener<K> cacheHitListener) {
        this.cacheHitListener = cacheHitListener;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> cacheMissListener(CacheMissListener<K> cacheMissListener) {
        this.cacheMissListener = cacheMissListener;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> keyGenerator(Function<K, String> keyGenerator) {
        this.keyGenerator = keyGenerator;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> keys(Collection<K> keys) {
        this.keys = keys;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> externalLoader(Function<Collection<K>, Map<K, V>> externalLoader) {
        this.externalLoader = externalLoader;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> expiration(int expiration) {
        this.expiration = expiration;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> useValueWrapper(boolean useValueWrapper) {
        this.useValueWrapper = useValueWrapper;
        return this;
    }

    public CacheValueLoaderExecutor<K, V> loads() {
        // Duplicate keys collapse here, so each one is read and loaded only once.
        keys.forEach(key -> cacheKeys.put(key, keyGenerator.apply(key)));
        cacheKeys.forEach((key, cacheKey) -> {
            CacheObject<V> cacheObject = cache.get(cacheKey);
            // A null CacheObject is treated as a miss, just like an absent or expired key.
            if (cacheObject != null && cacheObject.containsValue()) {
                // A cached null counts as a hit: the key is not sent to the loader, and
                // getAndResortResult later leaves it out.
                cached.put(key, cacheObject.extractValue());
            } else {
                missed.add(key);
            }
        });
        if (cacheHitListener != null && !cached.isEmpty()) {
            // The listener gets a read-only view of the live key set, not a copy.
            cacheHitListener.onCacheHit(Collections.unmodifiableSet(cached.keySet()));
        }
        if (cacheMissListener != null && !missed.isEmpty()) {
            cacheMissListener.onCacheMiss(Collections.unmodifiableSet(missed));
        }
        return this;
    }

    public CacheValueLoaderExecutor<K, V> loadsMissed() {
        if (!missed.isEmpty()) {
            // The loader receives the live missed set. Its map may lack keys that nothing holds;
            // write and the result skip those keys or store a null for them.
            loaded = externalLoader.apply(missed);
        }
        return this;
    }

    /**
     * Caches what was loaded; with the value wrapper, also a null for a key that nothing holds.
     */
    public CacheValueLoaderExecutor<K, V> write() {
        // Only missed keys are written, so a hit keeps its original expiration rather than being
        // refreshed.
        missed.forEach(key -> {
            V value = loaded.get(key);
            // For example, with the wrapper on and key 7 absent from loaded, a null is stored
            // under key 7's cache key. The next loads then finds containsValue true for 7 and does
            // not call the loader for it.
            if (value != null || useValueWrapper) {
                // Because add only stores where the key is absent, a value another caller cached
                // in the meantime is kept; a failure is only logged.
                cache.safeAdd(cacheKeys.get(key), expiration, value);
            }
        });
        return this;
    }

    /**
     * The values in the order of the keys, without the keys that nothing holds.
     */
    public Map<K, V> getAndResortResult() {
        Map<K, V> result = new LinkedHashMap<>();
        cacheKeys.keySet().forEach(key -> {
            // containsKey decides the source, so a cached null stays null and is not looked up in
            // loaded. For example, with keys [3, 1, 2], 1 cached and 3 and 2 loaded, the result is
            // ordered 3, 1, 2.
            V value = cached.containsKey(key) ? cached.get(key) : loaded.get(key);
            if (value != null) {
                result.put(key, value);
            }
        });
        return result;
    }
}
