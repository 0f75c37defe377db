/*
 * Turns a document class into a DocumentMapping. The scanner lists the class's fields, the id
 * field is picked, and every other field is put in one role according to its annotation; the
 * resolver supplies each field's stored name. Results are cached per builder in a concurrent map,
 * so each class is scanned once per builder and later calls get the same instance.
 */
package cn.sh.chineseall.framework.dao.core.mapping;

import cn.sh.chineseall.framework.api.FieldAccessor;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentCreateTimestamp;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentRevision;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentUpdateTimestamp;
import cn.sh.chineseall.framework.dao.core.mapping.field.IdField;
import cn.sh.chineseall.framework.dao.core.mapping.field.NormalField;
import cn.sh.chineseall.framework.dao.core.mapping.field.RevisionField;
import cn.sh.chineseall.framework.dao.core.mapping.field.TimestampField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the mapping of each document class once, with one scanner and one name resolver.
 */
public class DocumentMappingBuilder {

    private final DocumentFieldScanner scanner;
    private final DocumentFieldNameResolver resolver;
    /**
     * Keyed by document class; a builder made with another scanner or resolver keeps its own
     * separate cache.
     */
    private final Map<Class<?>, DocumentMapping> mappings = new ConcurrentHashMap<>();

    DocumentMappingBuilder(DocumentFieldScanner scanner, DocumentFieldNameResolver resolver) {
        this.scanner = scanner;
        this.resolver = resolver;
    }

    public DocumentMapping build(Class<?> documentClass) {
        // computeIfAbsent runs create at most once per class as long as it succeeds; if create
        // throws, nothing is stored and the next call tries again.
        return mappings.computeIfAbsent(documentClass, this::create);
    }

    private DocumentMapping create(Class<?> documentClass) {
        // The @DocumentId check below looks at the field only, not at its getter. Its fallback
        // builds a throwaway NormalField for each accessor just to read that field's resolved
        // name.
        List<FieldAccessor> accessors = scanner.scan(documentClass);
        // The field with @DocumentId, else the one stored as "_id".
        FieldAccessor id = accessors.stream().filter(a -> a.getField().isAnnotationPresent(DocumentId.class)).findFirst()
                .orElseGet(() -> accessors.stream().filter(a -> "_id".equals(new NormalField(a, resolver).getName())).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No id field in document class " + documentClass.getName())));

        List<TimestampField> createTimeFields = new ArrayList<>();
        List<TimestampField> updateTimeFields = new ArrayList<>();
        List<NormalField> normalFields = new ArrayList<>();
        RevisionField revisionField = null;
        for (FieldAccessor accessor : accessors) {
            Field field = accessor.getField();
            // Compared by identity, so the id field stays out of every other list even when it
            // also carries a timestamp or revision annotation.
            if (accessor == id) {
                continue;
            } else if (field.isAnnotationPresent(DocumentCreateTimestamp.class)) {
                createTimeFields.add(new TimestampField(accessor, resolver));
            } else if (field.isAnnotationPresent(DocumentUpdateTimestamp.class)) {
                updateTimeFields.add(new TimestampField(accessor, resolver));
            } else if (field.isAnnotationPresent(DocumentRevision.class)) {
                // A single slot: if several fields carry @DocumentRevision, the last one scanned
                // is kept.
                revisionField = new RevisionField(accessor, resolver);
            } else {
                normalFields.add(new NormalField(accessor, resolver));
            }
        }
        return new DocumentMapping(new IdField(id, resolver), createTimeFields, updateTimeFields, normalFields, revisionField);
    }
}
