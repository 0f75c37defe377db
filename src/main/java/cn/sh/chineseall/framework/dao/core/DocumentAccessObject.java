/*
 * Declares the data access contract for one document type keyed by its id, with single and batch
 * forms of load, insert and remove, plus conditional inserts, merging upserts and replaces.
 */
package cn.sh.chineseall.framework.dao.core;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Stores, reads and removes documents of type E by their id of type ID.
 */
public interface DocumentAccessObject<E extends Serializable, ID extends Serializable> {

    E load(ID id);

    /**
     * Gives a map keyed by id, so the caller can match each result back to its id.
     */
    Map<ID, E> loads(Collection<ID> ids);

    boolean exists(ID id);

    void insert(E document);

    void inserts(Collection<E> documents);

    /**
     * Returns the inserted document, or the one already stored under the id.
     */
    E insertIfAbsent(ID id, E document);

    /**
     * Returns the stored document; fields that are null in the argument keep their stored values.
     */
    E upsert(E document);

    /**
     * Returns the replaced document, or null when nothing was replaced.
     */
    E replace(E document);

    boolean remove(ID id);

    /**
     * Returns a count rather than a boolean, reporting the number of documents removed.
     */
    long removes(Collection<ID> ids);
}
