/*
 * Names the client configuration a document class uses.
 */
package cn.sh.chineseall.framework.dao.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name of the connection in dao-client.json that a document class is stored through.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DocumentConnection {
    /**
     * By default the "mongo" entry is used, the name passed to DaoClientManager.getManager.
     */
    String configName() default "mongo";
}
