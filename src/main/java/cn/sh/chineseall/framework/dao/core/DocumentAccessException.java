/*
 * Defines the unchecked exception for failed document access, either with a message or wrapping a
 * cause.
 */
package cn.sh.chineseall.framework.dao.core;

/**
 * Unchecked; wraps any failure of a document access.
 */
public class DocumentAccessException extends RuntimeException {
    private static final long serialVersionUID = -2712345986543211235L;

    public DocumentAccessException(String message) {
        super(message);
    }

    public DocumentAccessException(Throwable cause) {
        super(cause);
    }
}
