/*
 * Reads a Calendar by parsing the value with the Date parser from BsonObjectParsers and wrapping
 * the result; if that parser gives null, this returns null too.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历反序列化器
 */
public class BsonCalendarDeserializer extends BsonDeserializer<Calendar> {

	@Override
	public Calendar deserialize(BsonParser bp, DeserializationContext context) throws IOException {
		Date date = BsonObjectParsers.getParser(Date.class).parse(bp);
		if (date == null) {
			return null;
		}
		// Calendar.getInstance uses the default time zone and locale, so only the instant carries
		// over from the stored value.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

}
