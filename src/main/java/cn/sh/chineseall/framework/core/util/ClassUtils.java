/*
 * Delegates to Spring's ClassUtils; DaoClientManager uses the returned loader to read its
 * configuration file.
 */
package cn.sh.chineseall.framework.core.util;

public abstract class ClassUtils {

    /**
     * The thread context class loader, else the loader of this class, else the system class loader.
     */
    public static ClassLoader getDefaultClassLoader() {
        return org.springframework.util.ClassUtils.getDefaultClassLoader();
    }
}
