/*
 * Reads a UUID straight from the BSON parser's embedded object rather than through
 * BsonObjectParsers.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;
import java.util.UUID;

/**
 * UUID反序列化器
 */
public class BsonUuidDeserializer extends BsonDeserializer<UUID> {

	@Override
	public UUID deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		// Only a value the parser already decoded as a UUID is returned; a UUID stored as text
		// gives null and is not parsed.
		Object value = bp.getEmbeddedObject();
		if (value instanceof UUID) {
			return (UUID)value;
		}
		return null;
	}

}
