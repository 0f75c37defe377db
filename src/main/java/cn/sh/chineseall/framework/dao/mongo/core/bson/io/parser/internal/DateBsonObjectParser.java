/*
 * Turns a raw BSON value into a Date: dates pass through, numbers are taken as epoch milliseconds,
 * strings go to DateFormatUtils.parse, and any other type yields null.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;
import cn.sh.chineseall.framework.lang.calendar.DateFormatUtils;

import java.io.IOException;
import java.util.Date;

public final class DateBsonObjectParser extends AbstractBsonObjectParser<Date> {
    @Override
    public Class<Date> getType() {
        return Date.class;
    }

    @Override
    protected Date doParse(Object value) throws IOException {
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof Integer) {
            int i = (Integer) value;
            // For example, 1000 becomes one second after the epoch; an int only reaches about 24.8
            // days either side of it.
            return new Date(i);
        } else if (value instanceof Long) {
            long l = (Long) value;
            return new Date(l);
        } else if (value instanceof Double) {
            // The fraction is dropped toward zero, so 1500.9 becomes 1500 ms.
            long l = ((Double) value).longValue();
            return new Date(l);
        } else if (value instanceof String) {
            return DateFormatUtils.parse((String) value);
        }
        return null;
    }
}
