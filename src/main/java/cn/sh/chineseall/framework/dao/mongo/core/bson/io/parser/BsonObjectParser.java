/*
 * Contract for turning a raw BSON value into one target type, where a lower getOrder value takes
 * precedence for that type.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser;

import java.io.IOException;

public interface BsonObjectParser<T> {
    default int getOrder() {
        return 0;
    }

    Class<T> getType();

    T parse(Object value) throws IOException;
}
