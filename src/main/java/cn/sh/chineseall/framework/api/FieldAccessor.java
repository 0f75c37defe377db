/*
 * Gives reflective read and write access to one field, preferring its public getter and setter and
 * falling back to the field itself. The constructor resolves both accessors once, and every later
 * get and set reuses them.
 */
package cn.sh.chineseall.framework.api;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.springframework.util.ReflectionUtils;

/**
 * Reads and writes one field through its public getter and setter where they exist, else directly.
 */
public class FieldAccessor {

    private final Field field;
    private final Method getter;
    private final Method setter;

    public FieldAccessor(Field field) {
        this.field = field;
        // Opened up front so that the direct field fallback also works on private fields.
        ReflectionUtils.makeAccessible(field);
        String name = field.getName();
        // Builds the bean-style suffix: a field "count" gives "getCount" and "setCount".
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // Spring's findMethod also searches superclasses; the getter must take no parameters.
        this.getter = publicMethod(ReflectionUtils.findMethod(field.getDeclaringClass(), "get" + suffix));
        // The setter must take exactly the field's declared type, so a setter taking a wider type
        // is not found.
        this.setter = publicMethod(ReflectionUtils.findMethod(field.getDeclaringClass(), "set" + suffix, field.getType()));
    }

    /**
     * A missing or non-public accessor becomes null, which sends get and set to the field
     * directly.
     */
    private static Method publicMethod(Method method) {
        return method != null && Modifier.isPublic(method.getModifiers()) ? method : null;
    }

    public Field getField() {
        return field;
    }

    public Class<?> getFieldType() {
        return field.getType();
    }

    public String getFieldName() {
        return field.getName();
    }

    public Method getGetter() {
        return getter;
    }

    public Object get(Object target) {
        return getter != null ? ReflectionUtils.invokeMethod(getter, target) : ReflectionUtils.getField(field, target);
    }

    public void set(Object target, Object value) {
        if (setter != null) {
            ReflectionUtils.invokeMethod(setter, target, value);
        } else {
            ReflectionUtils.setField(field, target, value);
        }
    }
}
