/*
 * Collects the BSON deserializers into one Jackson lookup table keyed by target class, so that
 * once this table is installed, Jackson hands values of these thirteen types to the matching
 * deserializer instead of its defaults. Each deserializer reads from a bson4jackson BsonParser.
 * Most delegate to the per-type parser in BsonObjectParsers, while Pattern and UUID take the
 * parser's embedded object directly. All registration happens in the constructor.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonCalendarDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonDateDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonDoubleDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonFileDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonFloatDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonInstantDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonIntegerDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonLongDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonObjectIdDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonObjectNameDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonPatternDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonStringDeserializer;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.deserializer.BsonUuidDeserializer;

import com.fasterxml.jackson.databind.module.SimpleDeserializers;

import java.io.File;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.bson.types.ObjectId;

/**
 * 设置反序列化器
 */
public class BsonDeserializers extends SimpleDeserializers {

	/**
	 * Fixed so that Java serialization of this Serializable table stays compatible across builds.
	 */
	private static final long serialVersionUID = 6416273081020082292L;

	/**
	 * Lookup is by the exact declared class, so a field typed GregorianCalendar does not reach the
	 * Calendar entry. Each class appears once, because a second entry for the same class would
	 * replace the first.
	 */
	public BsonDeserializers() {
		addDeserializer(Calendar.class, new BsonCalendarDeserializer());
		addDeserializer(Date.class, new BsonDateDeserializer());
		addDeserializer(Double.class, new BsonDoubleDeserializer());
		addDeserializer(File.class, new BsonFileDeserializer());
		addDeserializer(Float.class, new BsonFloatDeserializer());
		addDeserializer(Instant.class, new BsonInstantDeserializer());
		addDeserializer(Integer.class, new BsonIntegerDeserializer());
		addDeserializer(Long.class, new BsonLongDeserializer());
		addDeserializer(ObjectId.class, new BsonObjectIdDeserializer());
		addDeserializer(ObjectName.class, new BsonObjectNameDeserializer());
		addDeserializer(Pattern.class, new BsonPatternDeserializer());
		addDeserializer(String.class, new BsonStringDeserializer());
		addDeserializer(UUID.class, new BsonUuidDeserializer());
	}

}
