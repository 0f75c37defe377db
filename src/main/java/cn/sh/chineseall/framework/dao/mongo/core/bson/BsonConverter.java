/*
 * Converts Java values into driver BsonValues, and BSON documents or arrays back into Java
 * objects, through the shared mapper from BsonObjectMapper. Common scalar types map straight to a
 * BsonValue. Anything else is written by the mapper to BSON bytes and then read back into a
 * BsonDocument. The reverse direction pipes a BsonDocument into a binary buffer and hands those
 * bytes to the mapper. As a result, the field names, custom serializers and ignore rules of
 * BsonAnnotationIntrospector apply both ways. Failures surface as BsonConversionException.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bson.BsonArray;
import org.bson.BsonBinaryReader;
import org.bson.BsonBinaryWriter;
import org.bson.BsonBoolean;
import org.bson.BsonDateTime;
import org.bson.BsonDocument;
import org.bson.BsonDocumentReader;
import org.bson.BsonDocumentWriter;
import org.bson.BsonDouble;
import org.bson.BsonInt32;
import org.bson.BsonInt64;
import org.bson.BsonNull;
import org.bson.BsonObjectId;
import org.bson.BsonString;
import org.bson.BsonValue;
import org.bson.io.BasicOutputBuffer;
import org.bson.types.ObjectId;

/**
 * java convert to bson,then convert bson to java
 * 
 *
 */
public abstract class BsonConverter {
	/**
	 * Shared by every method here, so its inclusion, enum and unknown-property settings from
	 * BsonObjectMapper govern all conversions.
	 */
	private static final ObjectMapper mapper = BsonObjectMapper.getDefaultObjectMapper();

	/**
	 * Checks run in order and stop at the first match. Byte and Short widen to BsonInt32, Float
	 * widens to BsonDouble, a Character becomes a one-letter string, and a Date becomes its epoch
	 * milliseconds.
	 */
	public static BsonValue convert(Object value) {
		if (value == null)
			return new BsonNull();
		if (BsonValue.class.isInstance(value))
			return (BsonValue) value;
		if (Boolean.class.isInstance(value))
			return new BsonBoolean((boolean) value);
		if (Byte.class.isInstance(value))
			return new BsonInt32((byte) value);
		if (Character.class.isInstance(value))
			return new BsonString("" + (char) value);
		if (Double.class.isInstance(value))
			return new BsonDouble((double) value);
		if (Float.class.isInstance(value))
			return new BsonDouble((float) value);
		if (Integer.class.isInstance(value))
			return new BsonInt32((int) value);
		if (Long.class.isInstance(value))
			return new BsonInt64((long) value);
		if (Short.class.isInstance(value))
			return new BsonInt32((short) value);
		if (String.class.isInstance(value))
			return new BsonString((String) value);
		if (ObjectId.class.isInstance(value))
			return new BsonObjectId((ObjectId) value);
		if (Date.class.isInstance(value))
			return new BsonDateTime(((Date) value).getTime());

		// 转换枚举
		if (Enum.class.isInstance(value)) {
			// Enums are stored by name(), e.g. a constant RED becomes the string "RED", never by
			// ordinal.
			return new BsonString(((Enum<?>) value).name());
		}

		// A top-level BSON value must be a document, so the value is wrapped under one key. For
		// example, a List [1, 2] is written as a document whose single field holds [1, 2], and
		// that field's BsonArray is returned.
		Map<String, Object> map = new LinkedHashMap<>(1);
		map.put(BsonConverter.class.getName(), value);
		BsonDocument doc = mapToBsonDocument(map);

		return doc.get(BsonConverter.class.getName());
	}

	public static <T> T fromBsonDocument(BsonDocument document, Class<T> theClass) {
		if (document == null)
			return null;
		// A null document is allowed and gives null, but a null target class fails at once.
		Objects.requireNonNull(theClass);
		try (BsonDocumentReader documentReader = new BsonDocumentReader(document)) {

			try (BasicOutputBuffer bsonBuffer = new BasicOutputBuffer();) {
				try (BsonBinaryWriter binaryWriter = new BsonBinaryWriter(bsonBuffer);) {
					// Copies the in-memory document into binary BSON. The flush ensures every byte
					// reaches the buffer before toByteArray reads it.
					binaryWriter.pipe(documentReader);
					binaryWriter.flush();
					return mapper.readValue(bsonBuffer.toByteArray(), theClass);
				}
			}
		} catch (Exception e) {
			throw new BsonConversionException(e);
		}
	}

	/**
	 * Takes a full JavaType so that generic targets such as List<Foo> or Map<String, Foo> keep
	 * their element types.
	 */
	public static <T> T fromBsonDocument(BsonDocument document, JavaType theType) {
		if (document == null)
			return null;
		try (BsonDocumentReader documentReader = new BsonDocumentReader(document)) {
			try (BasicOutputBuffer bsonBuffer = new BasicOutputBuffer();) {
				try (BsonBinaryWriter binaryWriter = new BsonBinaryWriter(bsonBuffer);) {
					binaryWriter.pipe(documentReader);
					binaryWriter.flush();
					byte[] buf = bsonBuffer.toByteArray();
					return mapper.readValue(buf, theType);
				}
			}
		} catch (Exception e) {
			throw new BsonConversionException(e);
		}
	}

	public static Map<String, Object> fromBsonDocument(BsonDocument document) {
		if (document == null)
			return null;
		// A LinkedHashMap keeps the document's field order in the result.
		JavaType theType = mapper.getTypeFactory().constructMapType(LinkedHashMap.class, String.class, Object.class);
		return fromBsonDocument(document, theType);
	}

	public static <T> List<T> fromBsonArray(BsonArray bsonArray, Class<T> type) {
		if (bsonArray == null)
			return Collections.emptyList();
		JavaType stringType = mapper.getTypeFactory().constructFromCanonical(String.class.getCanonicalName());
		CollectionType collectionType = mapper.getTypeFactory().constructCollectionType(LinkedList.class, type);
		MapType mapType = mapper.getTypeFactory().constructMapType(LinkedHashMap.class, stringType, collectionType);
		// The mapper reads documents, not bare arrays, so the array is wrapped under a fixed key
		// and read as a map from String to LinkedList<T>.
		BsonDocument document = new BsonDocument("fromBsonArray", bsonArray);
		try (BsonDocumentReader documentReader = new BsonDocumentReader(document)) {
			try (BasicOutputBuffer bsonBuffer = new BasicOutputBuffer();) {
				try (BsonBinaryWriter binaryWriter = new BsonBinaryWriter(bsonBuffer);) {
					binaryWriter.pipe(documentReader);
					binaryWriter.flush();
					byte[] buf = bsonBuffer.toByteArray();
					Map<String, LinkedList<T>> valueMap = mapper.readValue(buf, mapType);
					// The key is always present after a successful read; the default only guards
					// an absent entry.
					return valueMap.getOrDefault("fromBsonArray", new LinkedList<T>());
				}
			}
		} catch (Exception e) {
			throw new BsonConversionException(e);
		}
	}

	private static BsonDocument mapToBsonDocument(Map<String, Object> map) throws BsonConversionException {
		Objects.requireNonNull(map);
		byte[] data = null;
		try (ByteArrayOutputStream dataStream = new ByteArrayOutputStream()) {
			// The mapper writes binary BSON here, not JSON, because its factory is a BsonFactory.
			mapper.writeValue(dataStream, map);
			dataStream.flush();
			data = dataStream.toByteArray();
		} catch (IOException e1) {
			throw new BsonConversionException(e1);
		}
		BsonDocument doc = new BsonDocument();
		try (BsonBinaryReader documentReader = new BsonBinaryReader(ByteBuffer.wrap(data));
				BsonDocumentWriter documentWriter = new BsonDocumentWriter(doc)) {
			// Parses those bytes into the empty BsonDocument so that callers get driver BsonValues
			// rather than raw bytes.
			documentWriter.pipe(documentReader);
			documentWriter.flush();
			return doc;
		} catch (Exception e) {
			throw new BsonConversionException(e);
		}
	}

}
