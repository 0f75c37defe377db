/*
 * Builds a MongoDB update document with one operator section for each non-empty map of the Update,
 * always in the order $set, $setOnInsert, $inc.
 */
package cn.sh.chineseall.framework.dao.mongo.hql;

import cn.sh.chineseall.framework.dao.core.hql.Update;
import cn.sh.chineseall.framework.dao.mongo.core.bson.BsonConverter;

import java.util.Map;

import org.bson.BsonDocument;

/**
 * Turns an {@link Update} into a MongoDB update with $set, $setOnInsert and $inc.
 */
public final class MongoUpdateTranslator {

    public static final MongoUpdateTranslator INSTANCE = new MongoUpdateTranslator();

    private MongoUpdateTranslator() {
    }

    public BsonDocument translate(Update update) {
        BsonDocument document = new BsonDocument();
        append(document, "$set", update.getSet());
        append(document, "$setOnInsert", update.getSetOnInsert());
        append(document, "$inc", update.getInc());
        return document;
    }

    private static void append(BsonDocument document, String operator, Map<String, ?> values) {
        // An operator with no fields is left out, so an empty Update gives an empty document. For
        // example, set("a", 1).inc("n", 2) gives {$set: {a: 1}, $inc: {n: 2}}.
        if (!values.isEmpty()) {
            BsonDocument fields = new BsonDocument();
            values.forEach((key, value) -> fields.append(key, BsonConverter.convert(value)));
            document.append(operator, fields);
        }
    }
}
