/*
 * Writes String ids as native BSON ObjectIds when the text is a valid ObjectId and as plain
 * strings otherwise, with null handed to the provider's null serializer. Only the ObjectId branch
 * needs this package's BsonGenerator.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import com.fasterxml.jackson.databind.SerializerProvider;

import de.undercouch.bson4jackson.serializers.BsonSerializer;

import java.io.IOException;

import org.bson.types.ObjectId;

public class StringIdSerializer extends BsonSerializer<String> {
	@Override
	public void serialize(String id, de.undercouch.bson4jackson.BsonGenerator jgen, SerializerProvider provider)
			throws IOException {
		if (id == null) {
			provider.defaultSerializeNull(jgen);
		} else {
			// ObjectId.isValid accepts only a 24-character hex string, so an id such as "abc"
			// stays a BSON string.
			if (!ObjectId.isValid(id)) {
				jgen.writeString(id);
			} else {
				ObjectId objectId = new ObjectId(id);
				// Throws IncompatibleBsonGeneratorException if the mapper was not built with a
				// factory that yields this package's generator.
				BsonGenerator bsonGenerator = BsonGenerator.compatibilityCheck(jgen);
				bsonGenerator.writeObjectId(objectId);
			}
		}
	}
}
