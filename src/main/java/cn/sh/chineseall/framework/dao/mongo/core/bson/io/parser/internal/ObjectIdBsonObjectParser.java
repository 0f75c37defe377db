/*
 * Produces an org.bson ObjectId from either a bson4jackson ObjectId, converted by
 * ObjectIdUtils.transform, or a string that ObjectId.isValid accepts; anything else, including
 * malformed strings, gives null.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.ObjectIdUtils;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;

import java.io.IOException;

import org.bson.types.ObjectId;

public final class ObjectIdBsonObjectParser extends AbstractBsonObjectParser<ObjectId> {
    @Override
    public Class<ObjectId> getType() {
        return ObjectId.class;
    }

    @Override
    protected ObjectId doParse(Object value) throws IOException {
        if (value instanceof de.undercouch.bson4jackson.types.ObjectId) {
            de.undercouch.bson4jackson.types.ObjectId legacy = (de.undercouch.bson4jackson.types.ObjectId) value;
            return ObjectIdUtils.transform(legacy);
        } else if (value instanceof String) {
            String s = (String) value;
            // Checking first avoids the IllegalArgumentException the constructor throws for a
            // string that is not 24 hex characters.
            if (ObjectId.isValid(s)) {
                return new ObjectId(s);
            }
            return null;
        }
        return null;
    }
}
