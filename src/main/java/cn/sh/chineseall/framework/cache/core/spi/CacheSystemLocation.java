/*
 * Wraps a CacheSystem so that CacheSystemLocationUtils can resolve it to a cache instance.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

/**
 * The cache system a cache is found in.
 */
public class CacheSystemLocation {

    private final CacheSystem cacheSystem;

    public CacheSystemLocation(CacheSystem cacheSystem) {
        this.cacheSystem = cacheSystem;
    }

    public CacheSystem getCacheSystem() {
        return cacheSystem;
    }
}
