package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * 时间类型反序列化器
 */
public class BsonDateDeserializer extends BsonDeserializer<Date> {

	/**
	 * Delegates to the parser registered for Date. This fails unless that parser returns a
	 * Date or null.
	 */
	@Override
	public Date deserialize(BsonParser bsonParser, DeserializationContext context) throws IOException {
		return BsonObjectParsers.getParser(Date.class).parse(bsonParser);
	}
	
}
