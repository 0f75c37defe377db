/*
 * Reads a BSON ObjectId by delegating to the parser that BsonObjectParsers registers for ObjectId.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

import org.bson.types.ObjectId;

/**
 * Bson Object ID 的反序列化器
 */
public class BsonObjectIdDeserializer extends BsonDeserializer<ObjectId> {

	@Override
	public ObjectId deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		// The result, null included, comes straight from that parser, and this method adds no
		// conversion.
		return BsonObjectParsers.getParser(ObjectId.class).parse(bp);
	}
	
}
