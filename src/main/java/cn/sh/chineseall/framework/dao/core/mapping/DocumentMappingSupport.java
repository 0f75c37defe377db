/*
 * Base class of the DAOs. Its constructor reads the document and id classes from the type
 * arguments of the concrete subclass, and the document mapping comes from the builder the subclass
 * supplies. Reading and writing ids and creating documents go through that mapping by reflection.
 * The abstract methods leave counting, querying, removing, updating and the $-prefixed document
 * operations to the subclass.
 */
package cn.sh.chineseall.framework.dao.core.mapping;

import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Query;
import cn.sh.chineseall.framework.dao.core.hql.Update;

import com.mongodb.WriteConcern;
import com.mongodb.client.model.FindOneAndUpdateOptions;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.result.UpdateResult;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ReflectionUtils;

/**
 * Base of the DAOs: the document and id classes from the subclass's type arguments, and the document mapping.
 *
 * @param <E> 文档类型参数。
 * @param <ID> 文档唯一标识类型参数。
 */
public abstract class DocumentMappingSupport<E extends Serializable, ID extends Serializable> {

    /**
     * Named after the concrete subclass through getClass(), not after this class.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private final Class<E> documentClass;
    private final Class<ID> idClass;

    @SuppressWarnings("unchecked")
    protected DocumentMappingSupport() {
        // Resolved against the runtime class, so the subclass declaration must bind both
        // arguments. For a subclass declared as DocumentMappingSupport<Book, String>, arguments[0]
        // is Book.class and arguments[1] is String.class.
        Class<?>[] arguments = GenericTypeResolver.resolveTypeArguments(getClass(), DocumentMappingSupport.class);
        this.documentClass = (Class<E>) arguments[0];
        this.idClass = (Class<ID>) arguments[1];
    }

    public Class<E> getDocumentClass() {
        return documentClass;
    }

    public Class<ID> getIdClass() {
        return idClass;
    }

    /**
     * Built on first use, so it works during construction as well.
     */
    public DocumentMapping getDocumentMapping() {
        // Asks the subclass for its builder on every call, and the builder's cache returns the
        // same mapping each time as long as the subclass hands back the same builder.
        return getDocumentMappingBuilder().build(documentClass);
    }

    @SuppressWarnings("unchecked")
    public ID getDocumentId(E document) {
        // The unchecked cast is not checked at runtime here; if the id field's type differs from
        // ID, the error shows up only where the caller uses the result.
        return (ID) getDocumentMapping().idField.getAccessor().get(document);
    }

    public void setDocumentId(E document, ID id) {
        getDocumentMapping().idField.getAccessor().set(document, id);
    }

    /**
     * The document class needs a no-argument constructor, which is made accessible even if it is
     * not public. Any reflective failure, such as a missing constructor or an abstract class, is
     * rethrown as IllegalStateException with the cause kept.
     */
    public E newDocumentInstance() {
        try {
            return ReflectionUtils.accessibleConstructor(documentClass).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + documentClass.getName(), e);
        }
    }

    /**
     * Called on every getDocumentMapping call. The cache belongs to the builder, so returning a
     * new builder each time would rebuild the mapping on every call.
     */
    protected abstract DocumentMappingBuilder getDocumentMappingBuilder();

    protected abstract long executeCount(Query query);

    protected abstract List<E> executeQuery(Query query);

    protected abstract long executeRemove(Query query);

    protected abstract E executeFindOneAndUpdate(Criteria criteria, Update update);

    protected abstract E executeFindOneAndUpdate(Criteria criteria, Update update, FindOneAndUpdateOptions options);

    protected abstract UpdateResult updateOne(Criteria criteria, Update update);

    protected abstract UpdateResult updateOne(Criteria criteria, Update update, UpdateOptions options);

    protected abstract UpdateResult updateMany(Criteria criteria, Update update);

    protected abstract UpdateResult updateMany(Criteria criteria, Update update, UpdateOptions options);

    protected abstract long executeUpdateOne(Criteria criteria, Update update);

    protected abstract long executeUpdateOne(Criteria criteria, Update update, UpdateOptions options);

    protected abstract long executeUpdateMany(Criteria criteria, Update update);

    protected abstract long executeUpdateMany(Criteria criteria, Update update, UpdateOptions options);

    protected abstract WriteConcern writeConcernForInsert();

    public abstract E $load(ID id);

    public abstract Map<ID, E> $loads(Collection<ID> ids);

    public abstract boolean $exists(ID id);

    public abstract void $insert(E document);

    public abstract void $inserts(Collection<E> documents);

    public abstract E $insertIfAbsent(ID id, E document);

    public abstract E $upsert(E document);

    public abstract E $replace(E document);

    public abstract boolean $remove(ID id);

    public abstract long $removes(Collection<ID> ids);
}
