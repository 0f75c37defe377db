/*
 * Collects the serializers that write these Java types as BSON values into one Jackson lookup
 * table, filled once in the constructor. It is not symmetric with the deserializer table: Double,
 * Float, Integer, Long and String have no entry here, while JavaScript, Symbol and Timestamp have
 * no deserializer.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer.BsonFileSerializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer.BsonInstantSerializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer.BsonObjectIdSerializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer.BsonObjectNameSerializer;

import com.fasterxml.jackson.databind.module.SimpleSerializers;

import de.undercouch.bson4jackson.serializers.BsonCalendarSerializer;
import de.undercouch.bson4jackson.serializers.BsonDateSerializer;
import de.undercouch.bson4jackson.serializers.BsonJavaScriptSerializer;
import de.undercouch.bson4jackson.serializers.BsonRegexSerializer;
import de.undercouch.bson4jackson.serializers.BsonSymbolSerializer;
import de.undercouch.bson4jackson.serializers.BsonTimestampSerializer;
import de.undercouch.bson4jackson.serializers.BsonUuidSerializer;
import de.undercouch.bson4jackson.types.JavaScript;
import de.undercouch.bson4jackson.types.Symbol;
import de.undercouch.bson4jackson.types.Timestamp;

import java.io.File;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.bson.types.ObjectId;

/**
 * 设置序列化器
 */
public class BsonSerializers extends SimpleSerializers {

	/**
	 * Fixed so that Java serialization of this Serializable table stays compatible across builds.
	 */
	private static final long serialVersionUID = -4778761376482189328L;

	/**
	 * Calendar is abstract, yet GregorianCalendar values still match its entry because
	 * SimpleSerializers also searches superclasses.
	 */
	public BsonSerializers() {
		addSerializer(Calendar.class, new BsonCalendarSerializer());
		addSerializer(Date.class, new BsonDateSerializer());
		addSerializer(File.class, new BsonFileSerializer());
		addSerializer(Instant.class, new BsonInstantSerializer());
		addSerializer(JavaScript.class, new BsonJavaScriptSerializer());
		addSerializer(ObjectId.class, new BsonObjectIdSerializer());
		addSerializer(ObjectName.class, new BsonObjectNameSerializer());
		addSerializer(Pattern.class, new BsonRegexSerializer());
		addSerializer(Symbol.class, new BsonSymbolSerializer());
		addSerializer(Timestamp.class, new BsonTimestampSerializer());
		addSerializer(UUID.class, new BsonUuidSerializer());
		// The bson4jackson ObjectId is a distinct class from the imported org.bson ObjectId, so it
		// needs its own key and fully qualified names.
		addSerializer(de.undercouch.bson4jackson.types.ObjectId.class, new de.undercouch.bson4jackson.serializers.BsonObjectIdSerializer());
	}
	
}
