/*
 * Converts a BSON value to Double leniently: any Number goes through doubleValue, a numeric string
 * is parsed, and anything else gives null instead of an error.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;

import java.io.IOException;

public final class DoubleBsonObjectParser extends AbstractBsonObjectParser<Double> {

    @Override
    public Class<Double> getType() {
        return Double.class;
    }

    @Override
    protected Double doParse(Object value) throws IOException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            // An unparseable string yields null instead of throwing.
            try {
                // parseDouble trims surrounding whitespace and accepts forms such as "NaN" and
                // "1e3", so " 2.5 " gives 2.5.
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        // Any other value type yields null.
        return null;
    }

}
