/*
 * Thrown by BsonAnnotationIntrospector when a DocumentFieldDeserializer names a class that cannot
 * be loaded or is not a BsonDeserializer.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

public class InvalidBsonDeserializerException extends RuntimeException {
	private static final long serialVersionUID = -6935165732386244921L;

	public InvalidBsonDeserializerException(String message) {
		super(message);
	}

	public InvalidBsonDeserializerException(String message, Throwable cause) {
		super(message, cause);
	}
}
