package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

/**
 * 浮点型反序列化器
 */
public class BsonFloatDeserializer extends BsonDeserializer<Float> {

	/**
	 * Delegates to the Float parser. This throws ClassCastException unless it returns a Float
	 * or null.
	 */
	@Override
	public Float deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		return BsonObjectParsers.getParser(Float.class).parse(bp);
	}

}
