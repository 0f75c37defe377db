/*
 * Writes a driver ObjectId as a native BSON ObjectId, not as a string or an embedded document; a
 * null ObjectId is written through the provider's null serializer.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer;

import com.fasterxml.jackson.databind.SerializerProvider;

import de.undercouch.bson4jackson.BsonGenerator;
import de.undercouch.bson4jackson.serializers.BsonSerializer;

import java.io.IOException;

import org.bson.types.ObjectId;

/**
 * Stores a driver ObjectId as a BSON ObjectId.
 */
public class BsonObjectIdSerializer extends BsonSerializer<ObjectId> {

    @Override
    public void serialize(ObjectId objectId, BsonGenerator bsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (objectId == null) {
            serializerProvider.defaultSerializeNull(bsonGenerator);
        } else {
            // The bson4jackson generator passed in reaches writeObjectId through this package's
            // BsonGenerator.compatibilityCheck; BsonFactory is what creates generators of that
            // class.
            cn.sh.chineseall.framework.dao.mongo.core.bson.BsonGenerator.compatibilityCheck(bsonGenerator).writeObjectId(objectId);
        }
    }
}
