/*
 * Thrown by compatibilityCheck when a generator is not this package's BsonGenerator; the message
 * names the required class.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

public class IncompatibleBsonGeneratorException extends RuntimeException {
	private static final long serialVersionUID = 8746966553923064382L;

	public IncompatibleBsonGeneratorException() {
		super(String.format("Incompatible BsonGenerator: %s is required", BsonGenerator.class.getName()));
	}
}
