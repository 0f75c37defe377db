/*
 * Resolves a CacheSystemLocation to the cache instance that serves it.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.util.CacheUtils;

public abstract class CacheSystemLocationUtils {

    /**
     * There is one LocalCache per loaded class, shared by every LOCAL location;
     * CacheKeyGenerator's class-name prefix keeps the keys of different document classes apart.
     */
    private static final AlphaCache LOCAL_CACHE = new LocalCache();

    /**
     * The cache of the location's system: the NOP cache for NOP, the one local cache for LOCAL.
     */
    public static AlphaCache extractNonNullCache(CacheSystemLocation location) {
        // Any system other than LOCAL, including a null one, gets the NOP cache; a null location
        // throws NullPointerException.
        return location.getCacheSystem() == CacheSystem.LOCAL ? LOCAL_CACHE : CacheUtils.NOP_CACHE;
    }
}
