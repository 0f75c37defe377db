/*
 * Marks the field or accessor that holds the document id and says how a missing id is generated.
 */
package cn.sh.chineseall.framework.dao.core.annotation;

import cn.sh.chineseall.framework.dao.core.DocumentIdAutoGenerator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DocumentId {
    // The default NONE never makes an id, since its generator always yields null.
    DocumentIdAutoGenerator autoGenerator() default DocumentIdAutoGenerator.NONE;
}
