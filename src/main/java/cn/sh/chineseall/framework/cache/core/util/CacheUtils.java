/*
 * Holds the shared NOP cache and turns optional meta info into an expiration.
 */
package cn.sh.chineseall.framework.cache.core.util;

import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.NopCache;

public abstract class CacheUtils {

    /**
     * One stateless instance serves every NOP location.
     */
    public static final AlphaCache NOP_CACHE = new NopCache();

    /**
     * The expiration in seconds; 0, entries do not expire, without meta info.
     */
    public static int calculateExpiration(CacheBeanMetaInfo metaInfo) {
        // When metaInfo is null, 0 is returned, which LocalCache reads as an entry that never
        // expires.
        return metaInfo == null ? 0 : metaInfo.getExpiration();
    }
}
