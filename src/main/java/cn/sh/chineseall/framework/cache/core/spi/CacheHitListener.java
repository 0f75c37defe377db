/*
 * Receives, at most once per load, an unmodifiable view of the keys that were served from the
 * cache; it is never called with none.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Collection;

/**
 * Told by the cache value loader which keys it found in the cache.
 */
public interface CacheHitListener<K> {

    void onCacheHit(Collection<K> keys);
}
