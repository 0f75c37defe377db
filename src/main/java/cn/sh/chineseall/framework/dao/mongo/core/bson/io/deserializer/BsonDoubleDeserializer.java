package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

/**
 * 双精度浮点型反序列化器
 */
public class BsonDoubleDeserializer extends BsonDeserializer<Double> {

	/**
	 * Delegates to the Double parser. This throws ClassCastException unless it returns a
	 * Double or null.
	 */
	@Override
	public Double deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		return BsonObjectParsers.getParser(Double.class).parse(bp);
	}
	
}
