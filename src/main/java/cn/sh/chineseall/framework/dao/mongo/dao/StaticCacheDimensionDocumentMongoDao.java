/*
 * Cached Mongo DAO for documents that list their own cache keys: the dimension hook asks the
 * document for generateCacheDimensions(), so the keys come from the document class rather than the
 * DAO. The inherited constructor calls that hook on a mock document with only its id set, so
 * generateCacheDimensions must cope with empty fields. It also offers count and query methods,
 * each public one delegating to a $ method. The $ methods run executeCount, executeQuery or
 * executeRemove without consulting the cache and wrap any exception in DocumentAccessException.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.dao.core.CacheDimensionDocument;
import cn.sh.chineseall.framework.dao.core.DocumentAccessException;
import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Query;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * MongoDB多维度缓存访问对象基类。
 *
 */
public abstract class StaticCacheDimensionDocumentMongoDao<E extends CacheDimensionDocument, ID extends Serializable>
                                        extends MongoDocumentAccessObjectWithCache<E, ID> {

    /* ..................................................................................................................
     * Override(s) For MongoDocumentAccessObjectWithCache
     * ..................................................................................................................*/

    /**
     * 计算文档的所有缓存维度。
     * <br>缓存维度为{@link CacheDimensionDocument#generateCacheDimensions()}返回结果中的非空元素；文档为空时不产生缓存维度。
     *
     * @param document 文档实例。
     * @param dimensions 用于收集缓存维度的容器。
     */
    @Override
    protected void calculateCacheDimensions(E document, Collection<String> dimensions) {

        // A null document adds nothing, which lets callers such as replace() pass an original
        // version that was not found.
        if(document == null){
            return;
        }

        String[] generated = document.generateCacheDimensions();

        if(generated != null){
            // Null entries are dropped, and every caller in the base class passes a HashSet, so
            // repeats collapse; e.g. {"k1", null, "k1"} contributes only "k1".
            Arrays.stream(generated).filter(e -> e != null).forEach(dimensions::add);
        }
    }

    /**
     * 返回对象个数。
     *
     * @return 对象个数。
     */
    public long count(){
        // Counts straight from storage; the cache is never consulted.
        return this.$count();
    }

    /**
     * 基于查询条件的对象个数。
     *
     * @param query 查询条件对象。
     *
     * @return 对象个数。
     */
    public long count(Query query){
        return this.$count(query);
    }

    /**
     * 查询文档数据列表。
     *
     * @return 文档数据列表。
     */
    public List<E> query(){
        // Reads straight from storage; the listed documents are not written to the cache.
        return this.$query();
    }

    /**
     * 基于查询条件的文档数据列表查询。
     *
     * @param query 查询条件对象。
     *
     * @return 文档数据列表。
     */
    public List<E> query(Query query){
        return this.$query(query);
    }

    /* ..................................................................................................................
     * Protected Non-API(s)
     * ..................................................................................................................*/

    /**
     * 返回对象个数。
     *
     * @return 对象个数。
     */
    protected long $count(){
        // A Criteria with no conditions added is used, so this counts across the whole collection.
        return this.$count(Query.query(new Criteria()));
    }

    /**
     * 基于查询条件的对象个数。
     *
     * @param query 查询条件对象。
     *
     * @return 对象个数。
     */
    protected long $count(Query query){
        Objects.requireNonNull(query);
        try {
            // Any failure, checked or not, surfaces as DocumentAccessException.
            return this.executeCount(query);
        } catch (Exception ex) {
            throw new DocumentAccessException(ex);
        }
    }

    /**
     * 查询文档数据列表。
     *
     * @return 文档数据列表。
     */
    protected List<E> $query(){
        // Same unconditioned query as $count(), returning the documents instead of their number.
        return this.$query(Query.query(new Criteria()));
    }

    /**
     * 基于查询条件的文档数据列表查询。
     *
     * @param query 查询条件对象。
     *
     * @return 文档数据列表。
     */
    protected List<E> $query(Query query){
        Objects.requireNonNull(query);
        try {
            return this.executeQuery(query);
        } catch (Exception ex) {
            throw new DocumentAccessException(ex);
        }
    }

    /**
     * 删除记录。
     *
     * @param query 查询条件对象
     *
     * @return 删除记录的条数。
     */
    protected long $remove(Query query) {

        // Deletes matching documents in storage only; no cache keys are evicted here, so callers
        // must evict the affected dimensions, for example with evictDocumentCache.
        Objects.requireNonNull(query);

        try {
            return this.executeRemove(query);
        } catch (Exception ex) {
            throw new DocumentAccessException(ex);
        }
    }
}
