/*
 * Maps a document field to the name it is stored under in Mongo. It tries, in order: @DocumentId
 * gives "_id", then a non-blank @DocumentField value, then a non-blank @JsonProperty value, and
 * finally the Java field name. Annotation values are trimmed, so " name " is stored as "name".
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.core.util.StringUtils;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentField;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentFieldNameResolver;
import cn.sh.chineseall.framework.dao.core.mapping.field.AbstractDocumentField;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Method;

class MongoDocumentFieldNameResolver implements DocumentFieldNameResolver {

	static final MongoDocumentFieldNameResolver INSTANCE = new MongoDocumentFieldNameResolver();

	@Override
	public String resolve(AbstractDocumentField field) {
		DocumentId documentId = field.getAnnotation(DocumentId.class);
		if(documentId != null) {
			return "_id";
		}
		DocumentField documentField = field.getAnnotation(DocumentField.class);
		if(documentField != null && StringUtils.isNotBlank(documentField.value())) {
			return documentField.value().trim();
		}
		// This branch and the check after it both read @JsonProperty from the field itself, so a
		// non-blank value wins whether or not a getter exists.
		Method getter = field.getAccessor().getGetter();
		if(getter != null) {
			JsonProperty property = field.getAnnotation(JsonProperty.class);
			if(property != null && StringUtils.isNotBlank(property.value())){
				return property.value().trim();
			}
		}
		JsonProperty property = field.getAnnotation(JsonProperty.class);
		if(property != null && StringUtils.isNotBlank(property.value())){
			return property.value().trim();
		}
		return field.getAccessor().getFieldName();
	}
}
