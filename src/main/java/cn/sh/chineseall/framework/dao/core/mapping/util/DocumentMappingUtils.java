/*
 * Fills in the bookkeeping fields a DocumentMapping names: create and update timestamps and the
 * first revision. Every method is static and changes the document in place through the field
 * accessors.
 */
package cn.sh.chineseall.framework.dao.core.mapping.util;

import cn.sh.chineseall.framework.dao.core.annotation.DocumentFieldIgnore;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentMapping;
import cn.sh.chineseall.framework.dao.core.mapping.field.AbstractDocumentField;
import cn.sh.chineseall.framework.dao.core.mapping.field.RevisionField;

import java.lang.reflect.Field;
import java.util.Date;

public abstract class DocumentMappingUtils {

    /**
     * The field is ignored only when the annotation is present and its value() is true; with
     * value() false, the field is still stored.
     */
    public static boolean isFieldIgnored(Field field) {
        DocumentFieldIgnore ignore = field.getAnnotation(DocumentFieldIgnore.class);
        return ignore != null && ignore.value();
    }

    /**
     * Sets the create-time fields that are null; a create time once set is kept.
     */
    public static void touchCreateTime(DocumentMapping mapping, Object document, long millis) {
        mapping.createTimeFields.stream().filter(f -> f.getAccessor().get(document) == null)
                .forEach(f -> f.getAccessor().set(document, timestamp(f, millis)));
    }

    public static void touchUpdateTime(DocumentMapping mapping, Object document, long millis) {
        // Unlike touchCreateTime, every update-time field is overwritten on each call.
        mapping.updateTimeFields.forEach(f -> f.getAccessor().set(document, timestamp(f, millis)));
    }

    /**
     * A null revision becomes 1, the value that $inc gives a new document.
     */
    public static void initializeRevisionField(DocumentMapping mapping, Object document) {
        RevisionField field = mapping.revisionField;
        if (field != null && field.getAccessor().get(document) == null) {
            field.getAccessor().set(document, field.getAccessor().getFieldType() == Integer.class ? (Object) 1 : (Object) 1L);
        }
    }

    private static Object timestamp(AbstractDocumentField field, long millis) {
        // A field typed Date or a Date subclass gets new Date(millis); a field of any other type
        // gets the boxed long millis itself.
        return Date.class.isAssignableFrom(field.getAccessor().getFieldType()) ? new Date(millis) : (Object) millis;
    }
}
