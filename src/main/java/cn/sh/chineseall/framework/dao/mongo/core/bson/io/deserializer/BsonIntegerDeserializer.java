package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

/**
 * 整数型反序列化器
 */
public class BsonIntegerDeserializer extends BsonDeserializer<Integer> {

	/**
	 * Delegates to the Integer parser. This throws ClassCastException unless it returns an
	 * Integer or null.
	 */
	@Override
	public Integer deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		return BsonObjectParsers.getParser(Integer.class).parse(bp);
	}
	
}
