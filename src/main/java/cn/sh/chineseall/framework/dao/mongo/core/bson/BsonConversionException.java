/*
 * Unchecked wrapper that BsonConverter throws around any failure while converting between Java
 * values and BSON.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

public class BsonConversionException extends RuntimeException {
	private static final long serialVersionUID = -6350876932084515022L;

	public BsonConversionException(Throwable e) {
		super(e);
	}
}
