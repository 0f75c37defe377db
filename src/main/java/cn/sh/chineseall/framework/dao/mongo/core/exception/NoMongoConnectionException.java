/*
 * Unchecked error whose message is the given text placed after a fixed "no mongo connection
 * exception : " label.
 */
package cn.sh.chineseall.framework.dao.mongo.core.exception;

public class NoMongoConnectionException extends RuntimeException {
    private static final long serialVersionUID = -785545019434998146L;

    public NoMongoConnectionException(String message) {
        super("no mongo connection exception : " + message);
    }
}
