/*
 * Puts a cache layer in front of the Mongo document DAO. Every load, insert, update and remove
 * first asks isCacheAvailable(), and when that is false it calls the matching $-prefixed storage
 * method directly. The constructor reads cache metadata from the concrete subclass, picks the
 * cache (the no-op cache when no metadata exists) and fixes a CacheDimensionDistribution once.
 * That distribution comes either from @CacheDimension or from running the subclass hook
 * calculateCacheDimensions on a mock document. For each operation it then decides three things:
 * whether reads go through the cache by id key, whether writes store the new value under its id
 * key, or whether writes only delete every dimension key computed from the old and new documents.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.interceptor.CacheProvider;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfoParser;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheHitListener;
import cn.sh.chineseall.framework.cache.core.spi.CacheMissListener;
import cn.sh.chineseall.framework.cache.core.spi.CacheObject;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocationUtils;
import cn.sh.chineseall.framework.cache.core.spi.CacheValueLoaderExecutor;
import cn.sh.chineseall.framework.cache.core.util.AnnotationUtils;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;
import cn.sh.chineseall.framework.cache.core.util.CacheUtils;
import cn.sh.chineseall.framework.core.util.CollectionUtils;
import cn.sh.chineseall.framework.dao.core.annotation.CacheDimension;
import cn.sh.chineseall.framework.dao.core.annotation.CacheDimensionDistribution;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * MongoDB文档访问对象（带缓存）抽象类。
 *
 * @param <E> 文档类型参数。<b>说明：</b>在使用该类时，必须为该类型实现缓存确定方法{@linkplain #calculateCacheDimensions(Serializable, Collection)}。
 * <p>在为类型{@code E}实现缓存维度确定方法时，务必注意以下几点：
 * <p><b>缓存一致性：</b>对于同一文档{@code E}，该方法每次调用均须产生完全相同的缓存维度集合；
 * <p><b>缓存有效性：</b>对于可以生成独立缓存维度的字段，方法{@link #calculateCacheDimensions(Serializable, Collection)}必须产生无重复元素的缓存维度集合；
 * <p><b>缓存一致性：</b>方法{@link #calculateCacheDimensions(Serializable, Collection)}应具有简单性和幂等性，即不要为该方法添加额外的业务逻辑处理。
 * @param <ID> 文档唯一标识类型参数。
 * @see MongoDocumentAccessObject
 * @see #calculateCacheDimensions(Serializable, Collection)
 */
@SuppressWarnings("ALL")
public abstract class MongoDocumentAccessObjectWithCache<E extends Serializable, ID extends Serializable>
                extends MongoDocumentAccessObject<E, ID>
                implements CacheProvider {

    /* Instance Fields */

    /**
     * 缓存配置：是否积极写入缓存、是否使用值包装器。
     */
    private final boolean useEagerInsert;
    /**
     * Handed to the cache loader in loads(); like useEagerInsert it is false whenever no cache
     * metadata was parsed for the subclass.
     */
    private final boolean useValueWrapper;

    /**
     * 缓存维度定义分配方案。
     */
    private final CacheDimensionDistribution cacheDimensionDistribution;

    /**
     * 缓存配置元信息。
     */
    private final CacheBeanMetaInfo cacheBeanMetaInfo = CacheBeanMetaInfoParser.parse(this.getClass());

    /**
     * 默认的缓存实现。
     */
    private final AlphaCache defaultCache;

    /* ..................................................................................................................
     * Constructor(s)
     * ..................................................................................................................*/

    /**
     * 唯一的构造器。
     */
    protected MongoDocumentAccessObjectWithCache() {

        // The field initializer for cacheBeanMetaInfo has already run at this point, after the
        // superclass constructor, so the null check sees the parsed result; a subclass without
        // cache metadata gets the no-op cache.
        if (null == this.cacheBeanMetaInfo) {
            this.defaultCache = CacheUtils.NOP_CACHE;
        } else {
            CacheSystemLocation location = this.cacheBeanMetaInfo.getCacheLocation();
            // Otherwise the cache is taken from the location declared in the parsed metadata.
            this.defaultCache = CacheSystemLocationUtils.extractNonNullCache(location);
        }

        // Both flags fall back to false when metadata is missing, so eager writes to the cache and
        // value wrapping stay off.
        this.useEagerInsert = this.cacheBeanMetaInfo != null && this.cacheBeanMetaInfo.useEagerInsert();
        this.useValueWrapper = this.cacheBeanMetaInfo != null && this.cacheBeanMetaInfo.useValueWrapper();

        // 通过注解@CacheDimension或虚拟文档实例的calculateCacheDimensions()处理结果，计算缓存维度分配策略。
        this.cacheDimensionDistribution = determineCacheDimensionDistribution();
    }

    /* ..................................................................................................................
     * Protected Non-API(s)
     * ..................................................................................................................*/

    /**
     * 确定缓存维度分配方案。该方案由{@link CacheDimension}注解或
     * {@link #calculateCacheDimensions(Serializable, Collection)}方法对虚拟文档的处理结果决定。
     * <br>注解{@link CacheDimension}具有最高优先级。
     *
     * @return 缓存维度分配方案。
     */
    private CacheDimensionDistribution determineCacheDimensionDistribution() {

        // 1.考察子类Class的注解
        CacheDimension cacheDimension = AnnotationUtils.getAnnotation(this.getClass(), CacheDimension.class);

        // Computed once per DAO instance; every later read and write branches on this value, so a
        // hook that returns different key shapes for different documents will not be reflected
        // here.
        CacheDimensionDistribution distribution;

        if (null != cacheDimension) {

            // 注解具有最高优先级
            distribution = cacheDimension.value();

        } else {

            // 2.生成虚拟实例、虚拟ID

            E mockDocument = this.newDocumentInstance();                // 通过反射生成实例
            // A random id is set on an otherwise empty document so the hook's output can be
            // compared with cacheKeyFromId(mockId) below.
            ID mockId = (ID) this.getDocumentMapping().randomId();      // 生成随机唯一标识
            this.setDocumentId(mockDocument, mockId);                   // 设置虚拟文档ID

            // 3.调用钩子方法，计算虚拟实例缓存维度
            Collection<String> collection = new HashSet<>();
            // The hook must build its id dimension with cacheKeyFromId, or the contains() test
            // below will not recognise it and the DAO falls into OTHER_FIELDS.
            this.calculateCacheDimensions(mockDocument, collection); // 该DAO子类的业务逻辑

            // The mock has only its id set, so the set holds whatever keys the hook builds from an
            // id and empty fields; being a HashSet, equal keys collapse. Example: hook adds only
            // cacheKeyFromId(id) → size 1 with the id key → ID_FIELD; it adds that plus one key
            // from another field → size 2 → ID_AND_OTHER_FIELDS; it adds keys without the id key →
            // OTHER_FIELDS; it adds nothing → NONE, which turns the cache off through
            // isCacheAvailable().
            if (collection.isEmpty()) {

                distribution = CacheDimensionDistribution.NONE;

            } else {

                // 4.唯一标识对应的缓存键
                String idCacheKey = this.cacheKeyFromId(mockId);

                // 5.对缓存维度集合的形态进行分类处理

                if (collection.contains(idCacheKey)) {

                    // 5.1.含唯一标识字段?

                    if (collection.size() == 1) {

                        // 5.2.仅唯一标识字段(ID only)
                        distribution = CacheDimensionDistribution.ID_FIELD;

                    } else {

                        // 5.3.唯一标识字段、以及其它字段(ID and other fields)
                        distribution = CacheDimensionDistribution.ID_AND_OTHER_FIELDS;

                    }

                } else {

                    // 5.4.仅其它字段(other fields)
                    distribution = CacheDimensionDistribution.OTHER_FIELDS;
                }
            }
        }

        // Stored in cacheDimensionDistribution by the constructor; NONE here means every cached
        // path below is bypassed.
        return distribution;
    }

    /**
     * 计算文档的所有缓存维度。
     *
     * <p><b>说明：</b>该钩子方法由框架在合适的时机自动回调。在方法{@link MongoDocumentAccessObjectWithCache#determineCacheDimensionDistribution()}中，
     * 框架通过虚拟文档调用该方法以确定缓存维度分配方案；在写入、删除等方法中，框架调用该方法以确定需要更新或删除的缓存。
     * </p>
     *
     * <p><b>要求：</b>在子类实现该方法时，务必注意以下几点：
     * <ul>
     *     <li><b>缓存一致性：</b>对于同一文档，该方法每次调用均须产生完全相同的缓存维度集合；</li>
     *     <li><b>缓存有效性：</b>对于可以生成独立缓存维度的字段，方法必须产生无重复元素集合；</li>
     *     <li><b>缓存一致性：</b>更重要的是，该方法应具有简单性和幂等性，即不要为该方法添加额外的业务逻辑处理。</li>
     * </ul>
     *
     * @param document 文档实例。
     * @param dimensions 用于收集缓存维度的容器。
     */
    protected abstract void calculateCacheDimensions(E document, Collection<String> dimensions);

    /**
     * 返回默认的缓存过期时限。
     *
     * @return 默认的缓存过期时限。
     */
    protected int getDefaultCacheExpirationInSeconds() {
        // Used as the expiry for every cache write made in this class: the loader write-back in
        // loads(), safeAdds in inserts(), safeAdd in insertIfAbsent(), and add in upsert() and
        // replace().
        return CacheUtils.calculateExpiration(this.cacheBeanMetaInfo);
    }

    /* ..................................................................................................................
     * API Implement(s)
     * ..................................................................................................................*/

    /**
     * 返回默认的缓存系统。
     *
     * @return 缓存系统。
     */
    @Override
    public AlphaCache getCache() {
        // The same instance is used by every method here; upsert() and replace() read the field
        // directly instead of calling this getter.
        return this.defaultCache;
    }

    /* ..................................................................................................................
     * Override(s) For Loading Methods
     * ..................................................................................................................*/

    /**
     * 缓存是否可用。若方法返回false，则该DAO为无缓存模式。
     *
     * @return 缓存可用返回true。
     */
    protected boolean isCacheAvailable() {
        // Both conditions must hold; a NONE distribution or a no-op cache system sends loads,
        // exists, inserts, insertIfAbsent, upsert, replace and removes straight to storage.
        // evictDocumentCache does not consult this check.
        return this.cacheDimensionDistribution != CacheDimensionDistribution.NONE && this.getCache().getCacheSystem() != CacheSystem.NOP;
    }

    /**
     * 内部方法，返回给定标识符的缓存键。
     *
     * @param id 标识符。
     * @return 缓存键。
     */
    protected String cacheKeyFromId(ID id) {
        // Single source of id cache keys: the constructor's distribution check, loads(), exists(),
        // the eager writes and removes() all derive their id keys here, so they stay consistent
        // only while the hook uses it too.
        return CacheKeyGenerator.generateCacheKey(this.getDocumentClass(), id);
    }

    /**
     * 加载文档实例。
     *
     * @param id 文档主键。
     * @return 文档实例或空。
     */
    @Override
    public E load(ID id) {

        // Returns null when the id is absent from the result map, i.e. when neither the cache nor
        // storage produced a document.
        return this.loads(Collections.singleton(id)).get(id);
    }

    /**
     * 加载指定ID列表的文档实例列表。
     *
     * @param ids 实体类ID。
     * @return 文档实例列表。
     */
    @Override
    public Map<ID, E> loads(Collection<ID> ids) {

        // With the cache off the caller's collection goes to storage as given, without the
        // de-duplication below.
        if (!this.isCacheAvailable()) {
            return this.$loads(ids);
        }

        // Removes duplicate ids while keeping their first-seen order, so each id is looked up and
        // cached once; e.g. [3, 1, 3] becomes [3, 1].
        Set<ID> idSet = CollectionUtils.toLinkedHashSet(ids);

        if (idSet.isEmpty()) {
            return Collections.emptyMap();
        }

        // OTHER_FIELDS keeps no id key in the cache, so there is nothing to look up by id and
        // storage answers directly.
        if (!this.cacheDimensionDistribution.isContainsId()) {
            return this.$loads(idSet);
        }

        // The loader maps each id to its id key, reads the cache, sends only the missed ids to the
        // parent class's loads(), writes those loaded documents back with the default expiry and
        // wrapper setting, and returns the combined map.
        CacheValueLoaderExecutor<ID, E> loader = this.getCache().createCacheValueLoader();

        // 允许DAO监听缓存命中事件、以及缓存未命中事件
        if (this instanceof CacheHitListener) {
            loader = loader.cacheHitListener((CacheHitListener) this);
        }

        if (this instanceof CacheMissListener) {
            loader = loader.cacheMissListener((CacheMissListener) this);
        }

        return loader.keyGenerator(key -> this.cacheKeyFromId(key)) // 使用ID字段生成缓存键
                .keys(idSet)
                .externalLoader(missedIds -> super.loads(missedIds))     // 未命中的文档由父类加载
                .loads()
                .loadsMissed()
                .expiration(this.getDefaultCacheExpirationInSeconds())  // 过期时间
                .useValueWrapper(this.useValueWrapper)                  // 值包装器
                .write()
                .getAndResortResult();
    }

    /**
     * 加载指定文档主键的实体对象是否存在。
     *
     * @param id 文档主键。
     * @return 存在返回true。
     */
    @Override
    public boolean exists(ID id) {

        if (!this.isCacheAvailable()) {
            return this.$exists(id);
        }

        // Checked only after the cache test, so with the cache off a null id still reaches
        // $exists.
        if (null == id) {
            return false;
        }

        // Without an id dimension there is no cached entry to consult by id.
        if (!this.cacheDimensionDistribution.isContainsId()) {
            return this.$exists(id);
        }

        String idCacheKey = this.cacheKeyFromId(id);

        CacheObject<Object> cacheObject = this.getCache().get(idCacheKey);

        // A present entry answers without touching storage; an entry holding a null value yields
        // false. Only a missing entry falls back to $exists.
        if (cacheObject != null && cacheObject.containsValue()) {
            return cacheObject.extractValue() != null;
        } else {
            // 注意：缓存不存在
            return this.$exists(id);
        }
    }

    /* ..................................................................................................................
     * Override(s) For Inserting Methods
     * ..................................................................................................................*/

    /**
     * 插入文档实例。
     *
     * @param document 实体对象。
     */
    @Override
    public void insert(E document) {
        // All single-document writes funnel into inserts() so cache handling lives in one place.
        this.inserts(Collections.singleton(document));
    }

    /**
     * 插入文档实例列表。
     *
     * @param documents 实体对象列表。
     */
    @Override
    public void inserts(Collection<E> documents) {

        if (!this.isCacheAvailable()) {
            this.$inserts(documents);
            return;
        }

        // Copied into a list so the same documents are used for the database write and the cache
        // step; an empty input writes nothing and touches no cache.
        List<E> documentList = CollectionUtils.toLinkedList(documents);

        if (documentList.isEmpty()) {
            return;
        }

        // 插入数据库
        this.$inserts(documentList);

        // 更新缓存：仅ID模式，且启用积极写入策略时添加至缓存系统
        if (this.cacheDimensionDistribution.isUniqueId() && this.useEagerInsert) {

            // Eager path, taken only for an ID-only distribution with eager insert on: each
            // document is added under its id key, and the id is read after $inserts has run.
            // Insertion order is kept by the LinkedHashMap.
            Map<String, E> map = new LinkedHashMap<>();

            documentList.forEach(d -> {
                ID id = this.getDocumentId(d);
                String idCacheKey = this.cacheKeyFromId(id);
                map.put(idCacheKey, d);
            });

            this.getCache().safeAdds(map, this.getDefaultCacheExpirationInSeconds());

        } else {

            // 仅删除缓存
            Set<String> dimensions = new HashSet<>();
            // Every other case deletes all dimension keys of the inserted documents, so any entry
            // cached under those keys before the insert is dropped and reloaded on next read.
            documentList.forEach(d -> this.calculateCacheDimensions(d, dimensions));
            this.getCache().deletes(dimensions);
        }
    }

    /**
     * 插入文档实例（若该对象不存在）。
     *
     * @param id 主键值。
     * @param document 文档对象。
     *
     * @return 若文档插入成功，返回该文档对象；否则返回已存在的文档对象。
     *
     */
    @Override
    public E insertIfAbsent(ID id, E document) {

        // With the cache off the same contract holds: a null from $insertIfAbsent means nothing
        // was inserted, so the existing document is loaded and returned.
        if (!this.isCacheAvailable()) {
            E e = this.$insertIfAbsent(id, document);
            if (null == e) {
                e = this.$load(id);
            }
            return e;
        }

        // The id is required only on the cached path, where it is turned into a cache key.
        Objects.requireNonNull(id);

        // 1.优先尝试读取缓存
        if (this.cacheDimensionDistribution.isContainsId()) {

            String key = this.cacheKeyFromId(id);

            CacheObject<Object> cacheObject = this.getCache().get(key);

            // A cached document for this id is returned without writing; a present entry holding
            // null falls through to the insert attempt.
            if (cacheObject != null && cacheObject.containsValue()) {
                E cached = (E) cacheObject.extractValue();
                if (cached != null) {
                    return cached;
                }
            }
        }

        // 2.写入文档
        E result = this.$insertIfAbsent(id, document);

        // Null means the document already existed; storage's copy is returned and the cache is
        // left untouched.
        if (null == result) {
            return this.$load(id);
        }

        // 3.更新缓存
        if (this.cacheDimensionDistribution.isUniqueId() && this.useEagerInsert) {

            // 3.1.写入缓存
            String idCacheKey = this.cacheKeyFromId(id);
            // Eager ID-only mode stores the newly inserted document; the else branch instead
            // deletes every key the hook derives from it.
            this.getCache().safeAdd(idCacheKey, this.getDefaultCacheExpirationInSeconds(), result);

        } else {

            // 3.2.删除缓存
            Set<String> dimensions = new HashSet<>();
            this.calculateCacheDimensions(result, dimensions);
            this.getCache().deletes(dimensions);
        }

        return result;
    }

    /* ..................................................................................................................
     * Override(s) For Update Methods
     * ..................................................................................................................*/

    /**
     * 实体对象更新。
     *
     * @param document 实体对象。
     *
     * @return 已保存的实体对象。
     */
    @Override
    public E upsert(E document) {

        // 0.缓存是否可用
        if (!this.isCacheAvailable()) {
            return this.$upsert(document);
        }

        // 1.记录原始文档
        Objects.requireNonNull(document);

        // Whether the id is null decides the path: no id means the document is new, so it is
        // handled by insert(), whose own cache rules apply, and the same object is returned.
        ID id = this.getDocumentId(document);

        if (null == id) {

            this.insert(document);

            // 2.1.无ID时按插入处理
            return document;
        }

        E original = null;

        // 2.2.注意需要记录原始文档（注意仅ID模式不用查原始文档：避免无意义的IO操作）
        if (!this.cacheDimensionDistribution.isUniqueId()) {
            // The stored version is read before the write so keys built from its old field values
            // can be evicted as well; e.g. changing a name from "a" to "b" must drop the keys for
            // both "a" and "b". ID-only mode skips this read because the id key cannot change.
            original = this.$load(id);
        }

        // 3.更新数据库
        E result = this.$upsert(document);

        // 4.更新缓存
        if (this.cacheDimensionDistribution.isUniqueId()) {

            // The id key is replaced with the saved document, regardless of useEagerInsert.
            String cacheKey = this.cacheKeyFromId(id);
            this.defaultCache.delete(cacheKey);
            this.defaultCache.add(cacheKey, this.getDefaultCacheExpirationInSeconds(), result);

        } else {

            Set<String> dimensions = new HashSet<>();

            // original is null when the document did not exist before the upsert, leaving only the
            // new document's keys to delete.
            if (original != null) {
                this.calculateCacheDimensions(original, dimensions);
            }

            this.calculateCacheDimensions(result, dimensions);
            this.getCache().deletes(dimensions);
        }

        return result;
    }

    /**
     * 替换指定的文档实体，若ID存在则将产生影响。
     *
     * @param document 实体对象。
     *
     * @return 已保存的实体对象；未替换时返回空。
     *
     */
    @Override
    public E replace(E document) {

        // 0.缓存是否可用
        if (!this.isCacheAvailable()) {
            return this.$replace(document);
        }

        // 1.记录原始文档
        Objects.requireNonNull(document);

        ID id = this.getDocumentId(document);
        // Unlike upsert(), a document without an id is rejected here rather than inserted.
        Objects.requireNonNull(id);

        E original = null;

        // 2.注意需要记录原始文档（仅ID模式无需查询原始文档）
        if (!this.cacheDimensionDistribution.isUniqueId()) {
            // Loaded before the write for the same reason as in upsert(): keys from old field
            // values must be evicted.
            original = this.$load(id);
        }

        // 3.更新数据库
        E result = this.$replace(document);

        // Null means no document with this id was replaced, so the cache is left as it was.
        if (null == result) {
            return null;
        }

        // 4.更新缓存
        if (this.cacheDimensionDistribution.isUniqueId()) {

            String cacheKey = this.cacheKeyFromId(id);

            this.defaultCache.delete(cacheKey);
            this.defaultCache.add(cacheKey, this.getDefaultCacheExpirationInSeconds(), result);

        } else {

            // Keys from both the previous and the new version are deleted; the set removes keys
            // the two versions share.
            Set<String> dimensions = new HashSet<>();
            this.calculateCacheDimensions(original, dimensions);
            this.calculateCacheDimensions(result, dimensions);
            this.getCache().deletes(dimensions);
        }

        return result;
    }

    /* ..................................................................................................................
     * Override(s) for Removing Methods
     * ..................................................................................................................*/

    /**
     * 删除指定标识符的文档实例。
     *
     * @param id 文档实例标识符。
     * @return 删除成功返回true。
     */
    @Override
    public boolean remove(ID id) {

        return this.removes(Collections.singleton(id)) > 0;
    }

    /**
     * 删除指定标识符列表的文档实例（列表）。
     *
     * @param ids 文档实例标识符。
     * @return 删除文档实例的个数。
     */
    @Override
    public long removes(Collection<ID> ids) {

        if (!this.isCacheAvailable()) {
            return this.$removes(ids);
        }

        // Duplicates are removed and order kept; an empty input deletes nothing and returns 0
        // without touching the cache.
        Set<ID> idSet = CollectionUtils.toLinkedHashSet(ids);

        if (idSet.isEmpty()) {
            return 0;
        }

        long deletedCount = 0;
        Set<String> keys;

        switch (this.cacheDimensionDistribution) {

            // ID-only: storage is deleted first, and the id keys of all requested ids are evicted
            // only when at least one document was actually removed.
            case ID_FIELD:

                deletedCount = this.$removes(idSet);

                if (deletedCount > 0) {
                    keys = idSet.stream().map(this::cacheKeyFromId).collect(Collectors.toSet());
                }else{
                    break;
                }

                this.getCache().deletes(keys);

                break;

            // Documents are loaded before deletion because their dimension keys depend on field
            // values that are gone afterwards; only ids that were found contribute keys.
            case OTHER_FIELDS:
            case ID_AND_OTHER_FIELDS:

                Map<ID, E> map = this.$loads(idSet);

                deletedCount = this.$removes(idSet);

                if (deletedCount > 0) {
                    Set<String> dimensions = new HashSet<>();
                    map.values().forEach(e -> calculateCacheDimensions(e, dimensions));
                    keys = dimensions;
                }else{
                    break;
                }

                this.getCache().deletes(keys);

                break;

            // NONE is filtered out by isCacheAvailable() above, so reaching this branch means a
            // distribution value without a case.
            default:
                // 永不执行
                throw new UnsupportedOperationException();
        }

        return deletedCount;
    }

    @SuppressWarnings("WeakerAccess")
    public void evictDocumentCache(E document) {
        // Wraps the single document; a null document is then skipped by the filter in the
        // collection overload.
        evictDocumentCache(Collections.singleton(document));
    }

    /**
     * Deletes every dimension key of the given documents from the cache and leaves storage
     * unchanged; null entries are skipped and a null or empty collection does nothing.
     */
    @SuppressWarnings("WeakerAccess")
    public void evictDocumentCache(Collection<E> documents) {

        if (null == documents || documents.isEmpty()) {
            return;
        }

        Set<String> dimensions = new HashSet<>();

        // 1.计算维度
        documents.stream()
                .filter(e -> e != null)
                .forEach(e -> calculateCacheDimensions(e, dimensions));

        // 2.清除(驱逐)缓存
        this.getCache().deletes(dimensions);
    }
}
