/*
 * Converts a BSON value to Long leniently: numbers go through longValue, decimal strings are
 * parsed, and anything else gives null.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;

import java.io.IOException;

public final class LongBsonObjectParser extends AbstractBsonObjectParser<Long> {

    @Override
    public Class<Long> getType() {
        return Long.class;
    }

    @Override
    protected Long doParse(Object value) throws IOException {
        if (value instanceof Number) {
            // A stored double is truncated toward zero, so -2.7 gives -2.
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            // An unparseable string yields null instead of throwing.
            try {
                // No trimming and no decimal point: "12" gives 12L, while "12.0" gives null.
                return Long.parseLong((String) value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        // Any other value type yields null.
        return null;
    }

}
