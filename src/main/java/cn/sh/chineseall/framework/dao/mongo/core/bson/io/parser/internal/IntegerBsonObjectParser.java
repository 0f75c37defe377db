/*
 * Converts a BSON value to Integer leniently: numbers go through intValue, decimal strings are
 * parsed, and anything else gives null.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;

import java.io.IOException;

public final class IntegerBsonObjectParser extends AbstractBsonObjectParser<Integer> {

    @Override
    public Class<Integer> getType() {
        return Integer.class;
    }

    @Override
    protected Integer doParse(Object value) throws IOException {
        if (value instanceof Number) {
            // intValue truncates: a stored double 3.9 gives 3, and a long outside int range keeps
            // only its low 32 bits, so 4294967301L gives 5.
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            // An unparseable string yields null instead of throwing.
            try {
                // Unlike parseDouble, parseInt does not trim and takes no decimal point, so " 7"
                // and "7.0" both give null.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        // Any other value type yields null.
        return null;
    }

}
