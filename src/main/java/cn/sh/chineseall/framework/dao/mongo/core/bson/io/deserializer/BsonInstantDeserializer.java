/*
 * Produces an Instant by reading the value through the Date parser and converting it.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;
import java.time.Instant;
import java.util.Date;

/**
 * 时间反序列化器
 */
public class BsonInstantDeserializer extends BsonDeserializer<Instant> {

	@Override
	public Instant deserialize(BsonParser bp, DeserializationContext context) throws IOException {
		Date date = BsonObjectParsers.getParser(Date.class).parse(bp);
		// Without this check, toInstant would throw on a missing date.
		if (date == null) {
			return null;
		}
		// Date carries milliseconds, so the Instant has millisecond precision: 1500 ms since the
		// epoch becomes 1.5 seconds.
		return date.toInstant();
	}
	
}
