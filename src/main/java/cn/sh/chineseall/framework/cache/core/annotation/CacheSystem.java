/*
 * Names the cache system a DAO's cache lives in.
 */
package cn.sh.chineseall.framework.cache.core.annotation;

public enum CacheSystem {
    /**
     * No cache: nothing is stored.
     */
    NOP,
    /**
     * A cache in this JVM.
     */
    LOCAL
}
