/*
 * Provides null-tolerant checks and copies of collections.
 */
package cn.sh.chineseall.framework.core.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public abstract class CollectionUtils {

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A new set of the elements in their order, without duplicates; null gives an empty set.
     */
    public static <T> LinkedHashSet<T> toLinkedHashSet(Collection<T> collection) {
        // For example, [b, a, b] gives [b, a], keeping the first occurrence of each element.
        return collection == null ? new LinkedHashSet<>() : new LinkedHashSet<>(collection);
    }

    /**
     * A new list of the elements; null gives an empty list.
     */
    public static <T> LinkedList<T> toLinkedList(Collection<T> collection) {
        // The result is always a new list, so changing it never changes the argument.
        return collection == null ? new LinkedList<>() : new LinkedList<>(collection);
    }
}
