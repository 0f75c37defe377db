/*
 * Pairs a field accessor with the field's stored name, which is resolved once in the constructor
 * and then never changes. The subclasses only mark the role DocumentMappingBuilder gave the field.
 */
package cn.sh.chineseall.framework.dao.core.mapping.field;

import cn.sh.chineseall.framework.api.FieldAccessor;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentFieldNameResolver;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * A stored field of a document class and the name it is stored under.
 */
public abstract class AbstractDocumentField {

    private final FieldAccessor accessor;
    private final String name;

    protected AbstractDocumentField(FieldAccessor accessor, DocumentFieldNameResolver resolver) {
        this.accessor = accessor;
        // The accessor is assigned first so the resolver can read it; getName() still returns null
        // while resolve runs.
        this.name = resolver.resolve(this);
    }

    public FieldAccessor getAccessor() {
        return accessor;
    }

    public String getName() {
        return name;
    }

    /**
     * The annotation on the field, else on its getter.
     */
    public <A extends Annotation> A getAnnotation(Class<A> type) {
        A annotation = accessor.getField().getAnnotation(type);
        Method getter = accessor.getGetter();
        // The getter is checked only when the field itself lacks the annotation; with no getter,
        // the field's result is returned, which may be null.
        return annotation == null && getter != null ? getter.getAnnotation(type) : annotation;
    }
}
