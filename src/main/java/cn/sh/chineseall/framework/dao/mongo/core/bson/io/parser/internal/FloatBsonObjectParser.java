/*
 * Narrows a raw BSON number or numeric string to Float; unparsable strings and other types give
 * null rather than an error.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;

import java.io.IOException;

public final class FloatBsonObjectParser extends AbstractBsonObjectParser<Float> {

    @Override
    public Class<Float> getType() {
        return Float.class;
    }

    @Override
    protected Float doParse(Object value) throws IOException {
        if (value instanceof Double) {
            Double d = (Double) value;
            // Narrowing can lose precision or overflow: a double above Float.MAX_VALUE becomes
            // Infinity.
            return d.floatValue();
        } else if (value instanceof Integer) {
            Integer i = (Integer) value;
            // Integers beyond 2^24 may round, so 16777217 becomes 16777216.0.
            return i.floatValue();
        } else if (value instanceof Long) {
            Long l = (Long) value;
            return l.floatValue();
        } else if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

}
