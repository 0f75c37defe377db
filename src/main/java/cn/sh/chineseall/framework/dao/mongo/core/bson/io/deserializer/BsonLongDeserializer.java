package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

/**
 * 长整型反序列化器
 */
public class BsonLongDeserializer extends BsonDeserializer<Long> {

	/**
	 * Delegates to the Long parser. This throws ClassCastException unless it returns a Long or
	 * null.
	 */
	@Override
	public Long deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		return BsonObjectParsers.getParser(Long.class).parse(bp);
	}

}
