/*
 * Holds the cache settings of one DAO class, which CacheBeanMetaInfoParser reads into a
 * CacheBeanMetaInfo.
 */
package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Caches the documents of the annotated DAO.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheBean {
    /**
     * The cache system to use: LOCAL by default, while NOP stores nothing at all.
     */
    CacheSystem system() default CacheSystem.LOCAL;

    /**
     * Seconds an entry is kept; 0: entries do not expire.
     */
    int expiration() default 0;

    /**
     * Puts inserted documents in the cache where the id is the only dimension.
     */
    boolean eagerInsert() default false;

    /**
     * Caches a null for an id that nothing holds, so that it is not looked for again.
     */
    boolean valueWrapper() default false;
}
