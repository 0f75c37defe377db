/*
 * Receives, at most once per load, an unmodifiable view of the keys the cache lacked; it is never
 * called with none.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Collection;

/**
 * Told by the cache value loader which keys it did not find in the cache.
 */
public interface CacheMissListener<K> {

    void onCacheMiss(Collection<K> keys);
}
