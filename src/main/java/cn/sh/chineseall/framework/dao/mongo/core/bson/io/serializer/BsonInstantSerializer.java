/*
 * Writes an Instant as a BSON datetime by converting it to a Date; a null instant goes through the
 * provider's default null handling.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer;

import com.fasterxml.jackson.databind.SerializerProvider;

import de.undercouch.bson4jackson.BsonGenerator;
import de.undercouch.bson4jackson.serializers.BsonSerializer;

import java.io.IOException;
import java.time.Instant;
import java.util.Date;

public class BsonInstantSerializer extends BsonSerializer<Instant> {

    @Override
    public void serialize(Instant instant, BsonGenerator bsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (instant == null) {
            serializerProvider.defaultSerializeNull(bsonGenerator);
        } else {
            // Date holds milliseconds, so any sub-millisecond part is dropped; Date.from throws
            // IllegalArgumentException for instants beyond the long-millisecond range.
            bsonGenerator.writeDateTime(Date.from(instant));
        }
    }
}
