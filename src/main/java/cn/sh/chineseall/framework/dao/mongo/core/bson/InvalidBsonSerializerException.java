/*
 * Thrown by BsonAnnotationIntrospector when a DocumentFieldSerializer names a class that cannot be
 * loaded or is not a BsonSerializer.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

public class InvalidBsonSerializerException extends RuntimeException {

	private static final long serialVersionUID = -5001631972413847576L;

	public InvalidBsonSerializerException(String message) {
		super(message);
	}

	public InvalidBsonSerializerException(String message, Throwable cause) {
		super(message, cause);
	}
}
