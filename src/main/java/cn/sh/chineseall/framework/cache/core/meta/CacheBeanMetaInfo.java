/*
 * Holds the immutable cache settings parsed from one CacheBean annotation: which cache system
 * holds the entries, how long they live, and the two insert and miss options.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;

public class CacheBeanMetaInfo {

    private final CacheSystemLocation cacheLocation;
    /**
     * In seconds; 0 means entries never expire, the same value CacheUtils.calculateExpiration
     * returns when there is no meta info.
     */
    private final int expiration;
    private final boolean eagerInsert;
    private final boolean valueWrapper;

    public CacheBeanMetaInfo(CacheSystemLocation cacheLocation, int expiration, boolean eagerInsert, boolean valueWrapper) {
        this.cacheLocation = cacheLocation;
        this.expiration = expiration;
        this.eagerInsert = eagerInsert;
        this.valueWrapper = valueWrapper;
    }

    public CacheSystemLocation getCacheLocation() {
        return cacheLocation;
    }

    public int getExpiration() {
        return expiration;
    }

    public boolean useEagerInsert() {
        return eagerInsert;
    }

    public boolean useValueWrapper() {
        return valueWrapper;
    }
}
