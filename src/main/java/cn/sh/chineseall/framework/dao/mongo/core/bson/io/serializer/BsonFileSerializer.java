/*
 * Writes a File into BSON as its path string, or writes null through the provider's default null
 * handling.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer;

import com.fasterxml.jackson.databind.SerializerProvider;

import de.undercouch.bson4jackson.BsonGenerator;
import de.undercouch.bson4jackson.serializers.BsonSerializer;

import java.io.File;
import java.io.IOException;

public class BsonFileSerializer extends BsonSerializer<File> {

    @Override
    public void serialize(File file, BsonGenerator bsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (file == null) {
            serializerProvider.defaultSerializeNull(bsonGenerator);
        } else {
            // getPath keeps the path as it was given, so a relative path stays relative rather
            // than being resolved.
            bsonGenerator.writeString(file.getPath());
        }
    }
}
