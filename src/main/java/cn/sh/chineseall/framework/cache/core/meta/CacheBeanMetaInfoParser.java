/*
 * Turns the CacheBean annotation of a class into a CacheBeanMetaInfo. A class without the
 * annotation gives null.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.cache.core.util.AnnotationUtils;

public abstract class CacheBeanMetaInfoParser {

    /**
     * Null for a class without {@link CacheBean}.
     */
    public static CacheBeanMetaInfo parse(Class<?> beanClass) {
        // The lookup also searches superclasses and interfaces, so a DAO that inherits the
        // annotation is still cached.
        CacheBean cacheBean = AnnotationUtils.getAnnotation(beanClass, CacheBean.class);
        if (cacheBean == null) {
            return null;
        }
        // The system is wrapped in a CacheSystemLocation, which CacheSystemLocationUtils later
        // resolves to a cache instance.
        return new CacheBeanMetaInfo(new CacheSystemLocation(cacheBean.system()), cacheBean.expiration(),
                cacheBean.eagerInsert(), cacheBean.valueWrapper());
    }
}
