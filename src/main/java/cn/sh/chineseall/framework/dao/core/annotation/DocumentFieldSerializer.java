/*
 * Chooses a custom serializer for a field or accessor, either by class or by name.
 */
package cn.sh.chineseall.framework.dao.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The BsonSerializer of a field: the class in using(), else the class named by serializer().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DocumentFieldSerializer {
    // void.class marks that no class was given, which sends the lookup to serializer().
    Class<?> using() default void.class;

    // The empty default means no name was given.
    String serializer() default "";
}
