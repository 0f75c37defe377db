/*
 * Renders a raw BSON value as text: strings pass through, numbers use toString, a bson4jackson
 * ObjectId is converted to the org.bson type and printed, a Date is formatted by DateFormatUtils,
 * and other types give null.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.internal;

import cn.sh.chineseall.framework.dao.mongo.core.bson.ObjectIdUtils;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.AbstractBsonObjectParser;
import cn.sh.chineseall.framework.lang.calendar.DateFormatUtils;

import de.undercouch.bson4jackson.types.ObjectId;

import java.io.IOException;
import java.util.Date;

public final class StringBsonObjectParser extends AbstractBsonObjectParser<String> {
    @Override
    public Class<String> getType() {
        return String.class;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected String doParse(Object value) throws IOException {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Integer) {
            return value.toString();
        } else if (value instanceof Long) {
            return value.toString();
        } else if (value instanceof Double) {
            // Double.toString keeps a decimal point, so 5.0 yields "5.0", and large values use
            // exponent form such as "1.0E10".
            return value.toString();
        } else if (value instanceof ObjectId) {
            ObjectId legacy = (ObjectId) value;
            org.bson.types.ObjectId objectId = ObjectIdUtils.transform(legacy);
            // The org.bson ObjectId prints as 24 hex characters.
            return objectId.toString();
        } else if (value instanceof Date) {
            return DateFormatUtils.format((Date) value);
        }
        return null;
    }
}
