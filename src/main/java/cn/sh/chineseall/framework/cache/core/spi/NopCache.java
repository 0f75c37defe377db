/*
 * Implements AlphaCache as a cache that never holds anything. Every get misses and add and delete
 * report false, so a loader over it always calls its external loader.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

/**
 * Stores nothing.
 */
public class NopCache implements AlphaCache {

    @Override
    public CacheSystem getCacheSystem() {
        return CacheSystem.NOP;
    }

    @Override
    public <T> CacheObject<T> get(String key) {
        return new CacheObject<>(false, null);
    }

    @Override
    public boolean add(String key, int expiration, Object value) {
        return false;
    }

    @Override
    public boolean delete(String key) {
        return false;
    }
}
