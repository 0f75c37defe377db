/*
 * Builds a MongoDB filter by walking the criteria chain in order and adding one key per condition,
 * each value converted with BsonConverter. IN becomes {key: {$in: [...]}}, and every other
 * operator is written as a plain equality match {key: value}.
 */
package cn.sh.chineseall.framework.dao.mongo.hql;

import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.mongo.core.bson.BsonConverter;

import java.util.Collection;

import org.bson.BsonArray;
import org.bson.BsonDocument;
import org.bson.BsonObjectId;
import org.bson.BsonValue;
import org.bson.types.ObjectId;

/**
 * Turns a {@link Criteria} into a MongoDB filter.
 */
public final class MongoCriteriaTranslator {

    public static final MongoCriteriaTranslator INSTANCE = new MongoCriteriaTranslator();

    private MongoCriteriaTranslator() {
    }

    public BsonDocument translate(Criteria criteria) {
        BsonDocument filter = new BsonDocument();
        // BsonDocument holds one value per key, so a later condition on the same key replaces the
        // earlier one.
        for (Criteria condition : criteria.getChain()) {
            String key = condition.getKey();
            if (condition.getOperator() == Criteria.Operator.IN) {
                // The IN value must be a Collection. Each element is converted on its own, so
                // "_id" strings inside $in also become ObjectIds.
                BsonArray values = new BsonArray();
                ((Collection<?>) condition.getValue()).forEach(v -> values.add(convert(key, v)));
                filter.append(key, new BsonDocument("$in", values));
            } else {
                filter.append(key, convert(key, condition.getValue()));
            }
        }
        return filter;
    }

    /**
     * StringIdSerializer stores a String id holding a valid ObjectId as that ObjectId, so it is looked for as one.
     */
    private static BsonValue convert(String key, Object value) {
        // For example, a 24-character hex string under "_id" becomes a BsonObjectId, while "abc",
        // or any value under another key, stays as BsonConverter makes it.
        if ("_id".equals(key) && value instanceof String && ObjectId.isValid((String) value)) {
            return new BsonObjectId(new ObjectId((String) value));
        }
        return BsonConverter.convert(value);
    }
}
