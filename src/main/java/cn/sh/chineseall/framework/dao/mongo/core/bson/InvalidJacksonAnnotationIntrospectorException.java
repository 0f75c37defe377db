/*
 * Raised during BsonObjectMapper's static setup when the introspector class returned by a provider
 * cannot be instantiated. The cause carries the reflection failure.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

/**
 * 无效的JacksonAnnotationIntrospector 异常
 * 
 *
 */
public class InvalidJacksonAnnotationIntrospectorException extends RuntimeException {

	private static final long serialVersionUID = 2856495211448412683L;

	public InvalidJacksonAnnotationIntrospectorException(String message) {
		super(message);
	}
	
	public InvalidJacksonAnnotationIntrospectorException(String message, Throwable cause) {
		super(message, cause);
	}
}
