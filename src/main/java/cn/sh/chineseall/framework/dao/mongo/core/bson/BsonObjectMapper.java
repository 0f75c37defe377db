/*
 * Builds one process-wide ObjectMapper on a BsonFactory when the class loads. The annotation
 * introspector comes from the provider returned by InstalledServices.installedFirst. If no
 * provider is found, or its provide() returns null, Jackson's default introspector stays. The
 * shared mapper omits null properties, ignores unknown fields, rejects numbers for enums,
 * tolerates invalid subtypes and empty beans, and registers BsonModule. newBsonObjectMapper
 * returns a separate mapper on a BsonFactory without any of these settings.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer.BsonModule;
import cn.sh.chineseall.framework.spi.common.InstalledServices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.type.MapType;

import de.undercouch.bson4jackson.BsonParser;

import java.util.Map;

public abstract class BsonObjectMapper {
	private static final ObjectMapper defaultObjectMapper;

	static {
		JacksonAnnotationIntrospectorProvider provider = InstalledServices
				.installedFirst(JacksonAnnotationIntrospectorProvider.class);
		if (provider == null) {
			// Stands in a provider that returns null, so the single code path below leaves the
			// introspector unset.
			provider = () -> null;
		}
		Class<? extends JacksonAnnotationIntrospector> introspectorClass = provider.provide();
		JacksonAnnotationIntrospector jacksonAnnotationIntrospector = null;
		if (introspectorClass != null) {
			try {
				// Requires an accessible no-argument constructor. Any failure aborts class
				// initialization, so every later use of this class fails too.
				jacksonAnnotationIntrospector = introspectorClass.newInstance();
			}catch(Exception e) {
				throw new InvalidJacksonAnnotationIntrospectorException(
						String.format("Failed to instantiate '%s'", introspectorClass.getName()), e);
			}
		}
		defaultObjectMapper = newBsonObjectMapper();
        defaultObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        defaultObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        defaultObjectMapper.configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, true);
        defaultObjectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
        defaultObjectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        if (jacksonAnnotationIntrospector!=null) {
        	defaultObjectMapper.setAnnotationIntrospector(jacksonAnnotationIntrospector);
        }
        defaultObjectMapper.registerModule(new BsonModule());
	}
	
	public static ObjectMapper getDefaultObjectMapper() {
		return defaultObjectMapper;
	}
	
	public static ObjectMapper newBsonObjectMapper() {
		BsonFactory bsonFac = new BsonFactory();
        // Makes the parser honour the length declared in each document's header when reading.
        bsonFac.enable(BsonParser.Feature.HONOR_DOCUMENT_LENGTH);
		return new ObjectMapper(bsonFac);
	}
	
	public static boolean isValid(ObjectMapper objectMapper) {
		// True only for a non-null mapper built on BsonFactory, which is what lets it produce and
		// read binary BSON.
		return objectMapper != null && objectMapper.getFactory() instanceof BsonFactory;
	}
	
	public static MapType constructMapType(Class<? extends Map> mapType, Class<?> keyClass, Class<?> valueClass ) {
		return defaultObjectMapper.getTypeFactory().constructMapType(mapType, keyClass, valueClass);
	}
}
