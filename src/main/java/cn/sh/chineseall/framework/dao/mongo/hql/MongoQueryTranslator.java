/*
 * Splits a Query into the three documents a MongoDB find takes. The filter comes from
 * MongoCriteriaTranslator; projection and sort are null when the query has none, so callers can
 * leave them out.
 */
package cn.sh.chineseall.framework.dao.mongo.hql;

import cn.sh.chineseall.framework.dao.core.hql.Query;

import org.bson.BsonDocument;
import org.bson.BsonInt32;

/**
 * Turns a {@link Query} into a MongoDB filter, projection and sort.
 */
public final class MongoQueryTranslator {

    public static final MongoQueryTranslator INSTANCE = new MongoQueryTranslator();

    private MongoQueryTranslator() {
    }

    public BsonDocument toFilter(Query query) {
        return MongoCriteriaTranslator.INSTANCE.translate(query.getCriteria());
    }

    /**
     * Null when the query names no field to include.
     */
    public BsonDocument toProjection(Query query) {
        if (query.getFields().isEmpty()) {
            return null;
        }
        BsonDocument projection = new BsonDocument();
        // Inclusion projection: each listed field gets 1, and MongoDB still returns _id unless it
        // is excluded.
        query.getFields().forEach(field -> projection.append(field, new BsonInt32(1)));
        return projection;
    }

    /**
     * Null when the query has no sort.
     */
    public BsonDocument toSort(Query query) {
        if (query.getSort().isEmpty()) {
            return null;
        }
        BsonDocument sort = new BsonDocument();
        // Keys are appended in the sort map's iteration order, which sets sort priority; for
        // example, {age: true, name: false} gives {age: 1, name: -1}.
        query.getSort().forEach((field, ascending) -> sort.append(field, new BsonInt32(ascending ? 1 : -1)));
        return sort;
    }
}
