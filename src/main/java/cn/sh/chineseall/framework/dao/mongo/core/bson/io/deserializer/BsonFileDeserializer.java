/*
 * Rebuilds a File from a BSON value by reading it as text through the String parser and using that
 * text as the path.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser.BsonObjectParsers;

import com.fasterxml.jackson.databind.DeserializationContext;

import de.undercouch.bson4jackson.BsonParser;
import de.undercouch.bson4jackson.deserializers.BsonDeserializer;

import java.io.File;
import java.io.IOException;

/**
 * 文件类型反序列化器
 */
public class BsonFileDeserializer extends BsonDeserializer<File> {

	@Override
	public File deserialize(BsonParser bp, DeserializationContext ctxt) throws IOException {
		String s = BsonObjectParsers.getParser(String.class).parse(bp);
		// A missing value yields null rather than a File.
		if (s == null) {
			return null;
		}
		return new File(s);
	}

}
