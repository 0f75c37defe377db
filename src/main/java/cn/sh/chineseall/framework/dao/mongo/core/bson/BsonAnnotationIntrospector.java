/*
 * Maps the framework's document annotations onto Jackson's introspection, so a BSON ObjectMapper
 * names, converts and skips fields by them. For naming, DocumentId always wins and gives "_id".
 * DocumentField renames only when its trimmed value is non-blank. For conversion,
 * DocumentFieldSerializer and DocumentFieldDeserializer supply a class directly or by name, and a
 * String-typed DocumentId gets StringIdSerializer. DocumentFieldIgnore with value true hides a
 * member. Every method falls back to JacksonAnnotationIntrospector, so plain Jackson annotations
 * still apply where the framework ones are absent.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import cn.sh.chineseall.framework.core.util.ClassUtils;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentField;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentFieldDeserializer;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentFieldIgnore;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentFieldSerializer;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import de.undercouch.bson4jackson.deserializers.BsonDeserializer;
import de.undercouch.bson4jackson.serializers.BsonSerializer;

public class BsonAnnotationIntrospector extends JacksonAnnotationIntrospector {
	private static final long serialVersionUID = 8479404858197268608L;

	@SuppressWarnings("deprecation")
	@Override
	public PropertyName findNameForSerialization(Annotated a) {
		@SuppressWarnings("unchecked")
		DocumentId docId = _findAnnotation(a, DocumentId.class);
		// DocumentId is checked before DocumentField, so a member carrying both is named "_id" and
		// the DocumentField value is ignored.
		if (docId != null) {
			return new PropertyName("_id");
		}
		@SuppressWarnings("unchecked")
		DocumentField docField = _findAnnotation(a, DocumentField.class);
		// A blank value such as "  " trims to length 0 and falls through to Jackson's own naming
		// rather than producing an empty property name.
		if (docField != null && docField.value().trim().length() > 0) {
			return new PropertyName(docField.value().trim());
		}
		return super.findNameForSerialization(a);
	}

	@SuppressWarnings("deprecation")
	@Override
	public PropertyName findNameForDeserialization(Annotated a) {
		@SuppressWarnings("unchecked")
		DocumentId docId = _findAnnotation(a, DocumentId.class);
		if (docId != null) {
			return new PropertyName("_id");
		}
		@SuppressWarnings("unchecked")
		DocumentField docField = _findAnnotation(a, DocumentField.class);
		// Must match the serialization rule exactly, or documents written under one name would be
		// read back under another.
		if (docField != null && docField.value().trim().length() > 0) {
			return new PropertyName(docField.value().trim());
		}
		return super.findNameForDeserialization(a);
	}

	@Override
	public Object findSerializer(Annotated a) {
		// handle DocumentId
		@SuppressWarnings("unchecked")
		DocumentId docId = _findAnnotation(a, DocumentId.class);
		// Only ids declared as String get the ObjectId-aware serializer; ids of any other type
		// keep whatever serializer Jackson picks.
		if (docId != null && a.getRawType() != null && a.getRawType() == String.class) {
			return StringIdSerializer.class;
		}
		// handle DocumentFieldSerializer
		@SuppressWarnings("unchecked")
		DocumentFieldSerializer serializer = _findAnnotation(a, DocumentFieldSerializer.class);
		if (serializer != null) {
			// void.class in using() means no class was given, so the fully qualified name in
			// serializer() is used instead.
			if (serializer.using() != void.class)
				return serializer.using();
			else {
				String ser = serializer.serializer();
				try {
					Class<?> serclass = ClassUtils.getDefaultClassLoader().loadClass(ser);
					// The loaded class must be a bson4jackson BsonSerializer; a name that loads
					// but fails this check falls through to the throw below.
					if (BsonSerializer.class.isAssignableFrom(serclass)) {
						return serclass;
					}
				} catch (ClassNotFoundException e) {
					throw new InvalidBsonSerializerException(
							String.format("Bson serializer %s not found", serializer.serializer()), e);
				}
				throw new InvalidBsonSerializerException(
						String.format("%s is not BsonSerializer", serializer.serializer()));
			}
		}
		return super.findSerializer(a);
	}

	@Override
	public Object findDeserializer(Annotated a) {
		@SuppressWarnings("unchecked")
		DocumentFieldDeserializer deserializer = _findAnnotation(a, DocumentFieldDeserializer.class);
		if (deserializer != null) {
			// Same lookup as findSerializer: an explicit class first, otherwise a name loaded
			// through the default class loader and checked against BsonDeserializer.
			if (deserializer.using() != void.class)
				return deserializer.using();
			else {
				String deser = deserializer.deserializer();
				try {
					Class<?> desclass = ClassUtils.getDefaultClassLoader().loadClass(deser);
					if (BsonDeserializer.class.isAssignableFrom(desclass)) {
						return desclass;
					}
				} catch (ClassNotFoundException e) {
					throw new InvalidBsonDeserializerException(
							String.format("Bson deserializer %s not found", deserializer.deserializer()), e);
				}
				throw new InvalidBsonDeserializerException(
						String.format("%s is not BsonDeserializer", deserializer.deserializer()));
			}
		}
		return super.findDeserializer(a);
	}

	@Override
	protected boolean _isIgnorable(Annotated a) {
		@SuppressWarnings("unchecked")
		DocumentFieldIgnore ignore = _findAnnotation(a, DocumentFieldIgnore.class);
		// A DocumentFieldIgnore whose value is false does not force inclusion; it only defers to
		// Jackson, which may still ignore the member.
		if (ignore != null && ignore.value()) {
			return true;
		}
		return super._isIgnorable(a);
	}
}
