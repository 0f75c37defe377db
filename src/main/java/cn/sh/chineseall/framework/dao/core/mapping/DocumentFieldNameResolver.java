/*
 * Maps a field to the key it is stored under; AbstractDocumentField calls it once, in its
 * constructor.
 */
package cn.sh.chineseall.framework.dao.core.mapping;

import cn.sh.chineseall.framework.dao.core.mapping.field.AbstractDocumentField;

/**
 * Gives the name a field is stored under.
 */
public interface DocumentFieldNameResolver {

    String resolve(AbstractDocumentField field);
}
