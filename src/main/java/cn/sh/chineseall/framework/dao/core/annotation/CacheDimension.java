/*
 * Sets a DAO's cache dimension distribution explicitly.
 */
package cn.sh.chineseall.framework.dao.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The cache dimension distribution of a DAO, in place of the one found from a mock document.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheDimension {
    /**
     * This value has no default, so it must always be given.
     */
    CacheDimensionDistribution value();
}
