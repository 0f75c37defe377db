/*
 * Looks up annotations through Spring's findAnnotation, which also finds meta-annotations.
 */
package cn.sh.chineseall.framework.cache.core.util;

import java.lang.annotation.Annotation;

public abstract class AnnotationUtils {

    /**
     * The annotation on the class, its ancestors or its interfaces, or null.
     */
    public static <A extends Annotation> A getAnnotation(Class<?> type, Class<A> annotationType) {
        return org.springframework.core.annotation.AnnotationUtils.findAnnotation(type, annotationType);
    }
}
