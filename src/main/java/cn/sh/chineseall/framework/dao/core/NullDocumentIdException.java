/*
 * Defines the exception thrown when a document has no id.
 */
package cn.sh.chineseall.framework.dao.core;

/**
 * Thrown when a document that must have an id has none.
 */
public class NullDocumentIdException extends RuntimeException {
    private static final long serialVersionUID = 4153326741952270871L;

    public NullDocumentIdException(Object document) {
        // The message embeds the document's toString.
        super("Null document id: " + document);
    }
}
