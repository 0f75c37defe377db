/*
 * Builds the cache keys of documents. Prefixing the document class name keeps the same value apart
 * across classes.
 */
package cn.sh.chineseall.framework.cache.core.util;

public abstract class CacheKeyGenerator {

    /**
     * The cache key of a document class's value, such as its id: the same value of two classes gives two keys.
     */
    public static String generateCacheKey(Class<?> documentClass, Object value) {
        // For example, class org.example.Book with id 42 gives "org.example.Book:42"; the value is
        // turned into text with toString, and a null value gives "...:null".
        return documentClass.getName() + ":" + value;
    }
}
