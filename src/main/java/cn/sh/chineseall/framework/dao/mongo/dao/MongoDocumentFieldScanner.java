/*
 * Lists the fields of a document class that the mapping builder will persist. It takes every field
 * on the class and its ancestors, wraps each in a FieldAccessor, and drops those marked
 * @JsonIgnore or ignored by DocumentMappingUtils. The returned list is read-only, and the scan
 * logs and throws UnsupportedOperationException when any kept field has a primitive type.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.api.FieldAccessor;
import cn.sh.chineseall.framework.core.util.ReflectionUtils;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentFieldScanner;
import cn.sh.chineseall.framework.dao.core.mapping.util.DocumentMappingUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MongoDocumentFieldScanner implements DocumentFieldScanner {
    
    private static final Logger logger = LoggerFactory.getLogger(MongoDocumentFieldScanner.class);

    static final MongoDocumentFieldScanner INSTANCE = new MongoDocumentFieldScanner();
    
    @Override
    public List<FieldAccessor> scan(Class<?> documentClass) {
        Objects.requireNonNull(documentClass);

        List<FieldAccessor> fields = ReflectionUtils.allFieldsIncludingAncestors(documentClass, false, false).stream()
                .map(FieldAccessor::new)

                // Filter out fields annotated with @{@link JsonIgnore}.
                .filter(f -> !f.getField().isAnnotationPresent(JsonIgnore.class))
                .filter(f -> !DocumentMappingUtils.isFieldIgnored(f.getField()))
                .collect(Collectors.toList());
        
        /* NO primitives allowed. */
        if (fields.stream().map(FieldAccessor::getFieldType).anyMatch(Class::isPrimitive)) {
            // Only fields that survived the filters are tested, so an ignored primitive is
            // allowed; a kept int field rejects the whole class, while the same field declared as
            // Integer passes.
            String errMsg = "Primitive fields not allowed: [%s]";
            errMsg = String.format(errMsg, documentClass.getName());
            logger.error(errMsg);
            throw new UnsupportedOperationException(errMsg);
        }
        
        // Wrapped as unmodifiable so callers of the shared scanner cannot alter the scanned field
        // list.
        return Collections.unmodifiableList(fields);
    }

}
