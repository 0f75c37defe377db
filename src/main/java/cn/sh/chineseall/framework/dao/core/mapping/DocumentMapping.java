/*
 * Holds the fields of one document class split by role, as DocumentMappingBuilder builds them once
 * per class. DocumentMappingSupport and DocumentMappingUtils read these fields directly, and
 * randomId makes a new id that fits the id field's declared type.
 */
package cn.sh.chineseall.framework.dao.core.mapping;

import cn.sh.chineseall.framework.dao.core.mapping.field.IdField;
import cn.sh.chineseall.framework.dao.core.mapping.field.NormalField;
import cn.sh.chineseall.framework.dao.core.mapping.field.RevisionField;
import cn.sh.chineseall.framework.dao.core.mapping.field.TimestampField;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bson.types.ObjectId;

/**
 * The stored fields of a document class by their role; revisionField is null when the class has none.
 */
public class DocumentMapping {

    public final IdField idField;
    public final List<TimestampField> createTimeFields;
    public final List<TimestampField> updateTimeFields;
    public final List<NormalField> normalFields;
    public final RevisionField revisionField;

    /**
     * Package-private, so only DocumentMappingBuilder creates instances. The lists are wrapped as
     * unmodifiable views, so no one can change them through these fields.
     */
    DocumentMapping(IdField idField, List<TimestampField> createTimeFields, List<TimestampField> updateTimeFields,
                    List<NormalField> normalFields, RevisionField revisionField) {
        this.idField = idField;
        this.createTimeFields = Collections.unmodifiableList(createTimeFields);
        this.updateTimeFields = Collections.unmodifiableList(updateTimeFields);
        this.normalFields = Collections.unmodifiableList(normalFields);
        this.revisionField = revisionField;
    }

    /**
     * A random value of the id field's type.
     */
    public Object randomId() {
        // The type must match one of these classes exactly: a field declared as any other class,
        // including a subtype or supertype of these, reaches the exception.
        Class<?> idClass = idField.getAccessor().getFieldType();
        if (idClass == String.class) {
            return UUID.randomUUID().toString();
        } else if (idClass == ObjectId.class) {
            return new ObjectId();
        } else if (idClass == Long.class) {
            // nextLong and nextInt cover their whole range, negative values included.
            return ThreadLocalRandom.current().nextLong();
        } else if (idClass == Integer.class) {
            return ThreadLocalRandom.current().nextInt();
        }
        throw new UnsupportedOperationException("No random id of " + idClass.getName());
    }
}
