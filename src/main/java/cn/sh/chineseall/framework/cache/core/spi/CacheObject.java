/*
 * Holds the immutable result of AlphaCache.get. containsValue separates a cached null, as stored
 * under valueWrapper, from a key that is absent or expired.
 */
package cn.sh.chineseall.framework.cache.core.spi;

/**
 * What a cache read found: a value, which may be a cached null, or nothing.
 */
public class CacheObject<T> {

    private final boolean containsValue;
    private final T value;

    public CacheObject(boolean containsValue, T value) {
        this.containsValue = containsValue;
        this.value = value;
    }

    public boolean containsValue() {
        return containsValue;
    }

    /**
     * Gives null both for a cached null and when nothing was found, so containsValue must be
     * checked first.
     */
    public T extractValue() {
        return value;
    }
}
