/*
 * Rebuilds a JMX ObjectName from a BSON value that is read as text.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.IOException;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * 对象名反序列化器
 */
public class BsonObjectNameDeserializer extends BsonDeserializer<ObjectName> {

	@Override
	public ObjectName deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		// A missing string returns null before construction is attempted.
		String s = BsonObjectParsers.getParser(String.class).parse(bp);
		if (s == null) {
			return null;
		}
		// A string that is not a valid name is swallowed: "abc" has no colon and is malformed, so
		// it becomes null just as an absent value does.
		try {
			return new ObjectName(s);
		} catch (MalformedObjectNameException e) {
			// ignore
		}
		return null;
	}

}
