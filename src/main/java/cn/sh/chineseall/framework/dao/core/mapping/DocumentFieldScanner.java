/*
 * Lists the stored fields of a document class; DocumentMappingBuilder then sorts that list into
 * id, timestamp, revision and normal fields.
 */
package cn.sh.chineseall.framework.dao.core.mapping;

import cn.sh.chineseall.framework.api.FieldAccessor;

import java.util.List;

/**
 * Finds the stored fields of a document class.
 */
public interface DocumentFieldScanner {

    List<FieldAccessor> scan(Class<?> documentClass);
}
