/*
 * Maps a field or accessor to a document field name; value has no default, so it must always be
 * given.
 */
package cn.sh.chineseall.framework.dao.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DocumentField {
    String value();
}
