/*
 * Reads a regular expression straight from the BSON parser's embedded object rather than through
 * BsonObjectParsers.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 模式匹配反序列化器
 */
public class BsonPatternDeserializer extends BsonDeserializer<Pattern> {

	@Override
	public Pattern deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		// Only a value the parser already decoded as a Pattern is returned; anything else, such as
		// plain text, gives null instead of being compiled.
		Object value = bp.getEmbeddedObject();
		if (value instanceof Pattern) {
			return (Pattern)value;
		}
		return null;
	}

}
