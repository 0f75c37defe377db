/*
 * Unchecked error for bad Mongo connection settings; its message is the given text after "mongo
 * connection config error:", with no space after the colon.
 */
package cn.sh.chineseall.framework.dao.mongo.core.exception;

public class MongoConnectionConfigException extends RuntimeException {
    private static final long serialVersionUID = 3880597840560695684L;

    public MongoConnectionConfigException(String message) {
        super("mongo connection config error:" + message);
    }
}
