/*
 * Writes a JMX ObjectName into BSON as its string form, or writes null through the provider's
 * default null handling.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer;

import com.fasterxml.jackson.databind.SerializerProvider;

import de.undercouch.bson4jackson.BsonGenerator;
import de.undercouch.bson4jackson.serializers.BsonSerializer;

import java.io.IOException;

import javax.management.ObjectName;

public class BsonObjectNameSerializer extends BsonSerializer<ObjectName> {
    @Override
    public void serialize(ObjectName value, BsonGenerator bsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (value == null) {
            serializerProvider.defaultSerializeNull(bsonGenerator);
        } else {
            bsonGenerator.writeString(value.toString());
        }
    }
}
