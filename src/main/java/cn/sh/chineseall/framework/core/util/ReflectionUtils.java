/*
 * Collects the fields of a type and its superclasses by walking up the superclass chain.
 */
package cn.sh.chineseall.framework.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class ReflectionUtils {

    /**
     * The declared fields of the type and of its ancestors below Object, the type's own first.
     */
    public static List<Field> allFieldsIncludingAncestors(Class<?> type, boolean includeStatic, boolean includeTransient) {
        List<Field> fields = new ArrayList<>();
        // The walk stops before Object, and at once for an interface or a primitive, whose
        // superclass is null.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // getDeclaredFields includes private fields but not inherited ones; inherited fields
            // come from the later passes.
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A field is kept only when every modifier it has is allowed: a static transient
                // field needs both flags set to true.
                if ((includeStatic || !Modifier.isStatic(modifiers)) && (includeTransient || !Modifier.isTransient(modifiers))) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
