/*
 * Checks BsonConverter in both directions. Annotated documents are written with their stored
 * names, ignored fields and custom serializers, and special Java types survive a round trip.
 * Lenient parsers turn mismatched values into numbers or null, and a serializer naming an unknown
 * class fails with InvalidBsonSerializerException somewhere in the cause chain.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import cn.sh.chineseall.framework.dao.core.annotation.DocumentField;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentFieldIgnore;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentFieldSerializer;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;

import com.fasterxml.jackson.databind.SerializerProvider;

import de.undercouch.bson4jackson.BsonGenerator;
import de.undercouch.bson4jackson.serializers.BsonSerializer;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.bson.BsonDocument;
import org.bson.BsonInt32;
import org.bson.BsonString;
import org.bson.types.ObjectId;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BsonConverterTest {

	public static class UpperCaseSerializer extends BsonSerializer<String> {
		@Override
		public void serialize(String value, BsonGenerator generator, SerializerProvider provider) throws IOException {
			generator.writeString(value.toUpperCase());
		}
	}

	public static class Book {
		@DocumentId
		public String id;
		/**
		 * The stored name carries spaces, yet the test reads the key "book_title", so the resolved
		 * name is trimmed.
		 */
		@DocumentField(" book_title ")
		public String title;
		@DocumentFieldIgnore
		public String draft;
		@DocumentFieldSerializer(serializer = "cn.sh.chineseall.framework.dao.mongo.core.bson.BsonConverterTest$UpperCaseSerializer")
		public String code;
	}

	public static class Types {
		public Date date;
		public Instant instant;
		public Calendar calendar;
		public File file;
		public ObjectName objectName;
		public Pattern pattern;
		public UUID uuid;
		public ObjectId objectId;
		public Long count;
		public Float ratio;
	}

	public static class BadSerializer {
		@DocumentFieldSerializer(serializer = "no.such.Serializer")
		public String value;
	}

	@Test
	public void mapsAnnotatedDocumentBothWays() {
		Book book = new Book();
		book.id = new ObjectId().toHexString();
		book.title = "Walden";
		book.draft = "unsaved";
		book.code = "abc";

		// The cast holds because a bean converts to a BsonDocument. The id, a String holding an
		// ObjectId's hex form, is expected under "_id" as a native ObjectId.
		BsonDocument document = (BsonDocument) BsonConverter.convert(book);

		assertTrue(document.get("_id").isObjectId());
		assertEquals(book.id, document.getObjectId("_id").getValue().toHexString());
		assertEquals("Walden", document.getString("book_title").getValue());
		// @DocumentFieldIgnore keeps draft out of the document, so it comes back null.
		assertFalse(document.containsKey("draft"));
		assertEquals("ABC", document.getString("code").getValue());

		Book back = BsonConverter.fromBsonDocument(document, Book.class);
		assertEquals(book.id, back.id);
		assertEquals("Walden", back.title);
		assertNull(back.draft);
		// The upper-cased text written by the custom serializer is read back unchanged.
		assertEquals("ABC", back.code);
	}

	@Test
	public void specialTypesRoundTrip() throws Exception {
		Types types = new Types();
		types.date = new Date(1500000000000L);
		types.instant = Instant.ofEpochMilli(1600000000000L);
		types.calendar = Calendar.getInstance();
		types.calendar.setTimeInMillis(1700000000000L);
		types.file = new File("dir/name.txt");
		types.objectName = new ObjectName("domain:type=Test");
		types.pattern = Pattern.compile("^a.*z$");
		types.uuid = UUID.randomUUID();
		types.objectId = new ObjectId();

		BsonDocument document = (BsonDocument) BsonConverter.convert(types);
		// ObjectId and Date must be stored as native BSON types, not as strings or embedded
		// documents.
		assertTrue(document.get("objectId").isObjectId());
		assertTrue(document.get("date").isDateTime());

		Types back = BsonConverter.fromBsonDocument(document, Types.class);
		assertEquals(types.date, back.date);
		assertEquals(types.instant, back.instant);
		// Compared by milliseconds, because the Calendar read back is a new instance set only from
		// the stored instant.
		assertEquals(types.calendar.getTimeInMillis(), back.calendar.getTimeInMillis());
		assertEquals(types.file, back.file);
		assertEquals(types.objectName, back.objectName);
		// Pattern does not override equals, so the regex sources are compared instead.
		assertEquals(types.pattern.pattern(), back.pattern.pattern());
		assertEquals(types.uuid, back.uuid);
		assertEquals(types.objectId, back.objectId);
	}

	@Test
	public void lenientParsersConvertOrGiveNull() {
		// A BsonInt32 fills a Long field, and a numeric string fills a Float field.
		BsonDocument document = new BsonDocument("count", new BsonInt32(7)).append("ratio", new BsonString("2.5"));
		Types types = BsonConverter.fromBsonDocument(document, Types.class);
		assertEquals(Long.valueOf(7), types.count);
		assertEquals(Float.valueOf(2.5f), types.ratio);

		// A non-numeric string and text that is not a date give null rather than an exception.
		document = new BsonDocument("count", new BsonString("seven")).append("date", new BsonString("not a date"));
		types = BsonConverter.fromBsonDocument(document, Types.class);
		assertNull(types.count);
		assertNull(types.date);
	}

	@Test
	public void serializerNamingMissingClassFails() {
		BadSerializer bad = new BadSerializer();
		bad.value = "x";
		try {
			BsonConverter.convert(bad);
			fail();
		} catch (RuntimeException e) {
			// The InvalidBsonSerializerException may arrive wrapped, so the cause chain is walked
			// until it is found or the chain ends.
			Throwable cause = e;
			while (cause != null && !(cause instanceof InvalidBsonSerializerException)) {
				cause = cause.getCause();
			}
			assertTrue(String.valueOf(e), cause instanceof InvalidBsonSerializerException);
		}
	}
}
