/*
 * Reads a string by delegating to the parser that BsonObjectParsers registers for String.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

/**
 * 字符串反序列化器
 */
public class BsonStringDeserializer extends BsonDeserializer<String> {

	@Override
	public String deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		// The File and ObjectName deserializers read their text through this same parser.
		return BsonObjectParsers.getParser(String.class).parse(bp);
	}

}
