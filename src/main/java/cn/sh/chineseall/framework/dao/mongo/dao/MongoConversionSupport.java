/*
 * Adds two-way conversion between the entity type E and BsonDocument on top of
 * MongoDocumentSupport, delegating to BsonConverter with the class returned by getDocumentClass.
 * The single-value methods map null to null. The list methods return an immutable empty list,
 * without calling the converter, when CollectionUtils.isEmpty reports the input empty.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.core.util.CollectionUtils;
import cn.sh.chineseall.framework.dao.mongo.core.bson.BsonConverter;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.BsonArray;
import org.bson.BsonDocument;

public abstract class MongoConversionSupport<E extends Serializable, ID extends Serializable> extends MongoDocumentSupport<E, ID> {

    // -------------------------------------------------------------------------
    //
    // 将 BsonDocument 转 MongoDocument
    //
    // -------------------------------------------------------------------------

    public E convertBsonDocument(BsonDocument bsonDocument) {
        if (bsonDocument == null) {
            return null;
        }
        return BsonConverter.fromBsonDocument(bsonDocument, getDocumentClass());
    }

    public List<E> convertBsonDocuments(List<BsonDocument> bsonDocuments) {
        if (CollectionUtils.isEmpty(bsonDocuments)) {
            return Collections.emptyList();
        }
        // The documents are wrapped in one BsonArray so that the whole list converts in a single
        // BsonConverter call.
        BsonArray array = new BsonArray(bsonDocuments);
        return BsonConverter.fromBsonArray(array, getDocumentClass());
    }

    // -------------------------------------------------------------------------
    //
    // 将 MongoDocument 转 BsonDocument
    //
    // -------------------------------------------------------------------------
    public BsonDocument convertDocument(E document) {
        if (document == null) {
            return null;
        }
        // The cast assumes BsonConverter yields a BsonDocument for an entity; any other result
        // throws ClassCastException.
        return (BsonDocument) BsonConverter.convert(document);
    }

    public List<BsonDocument> convertDocuments(List<E> documents) {
        if (CollectionUtils.isEmpty(documents)) {
            return Collections.emptyList();
        }
        BsonArray array = (BsonArray) BsonConverter.convert(documents);
        // Each array element is cast back to BsonDocument; an element of another BSON type would
        // throw ClassCastException.
        return array.stream().map(e -> (BsonDocument) e).collect(Collectors.toList());
    }
}
