/*
 * Hands a caller the AlphaCache it should read and write through.
 */
package cn.sh.chineseall.framework.cache.core.interceptor;

import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

public interface CacheProvider {

    AlphaCache getCache();
}
