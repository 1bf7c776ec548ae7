/*
 * Builds an object from a name-to-value map, such as parsed JSON, by setting its fields directly.
 */
package com.tormevex.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class ReflectionUtil {

    /**
     * Makes an instance of type and sets each of its fields that the map holds a value for. JSON
     * numbers arrive as Double, so numbers are converted to the field's own number type.
     */
    public static Object fillObjectByReflect(Class<?> type, Map<String, Object> values) {
        try {
            // The type needs an accessible no-argument constructor; otherwise the
            // ReflectiveOperationException is rethrown as IllegalArgumentException.
            Object object = type.newInstance();
            // Walks from type up through its superclasses, so inherited fields are filled too;
            // static fields and names the map lacks are skipped.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !values.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(object, convert(values.get(field.getName()), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot fill " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> target) {
        if (!(value instanceof Number)) {
            // Non-numbers pass through unchanged, except that a non-null value for a String field
            // is turned into text, so true becomes "true".
            return value == null || target != String.class ? value : String.valueOf(value);
        }
        Number number = (Number) value;
        if (target == Long.class || target == long.class) return number.longValue();
        if (target == Integer.class || target == int.class) return number.intValue();
        if (target == Float.class || target == float.class) return number.floatValue();
        if (target == Double.class || target == double.class) return number.doubleValue();
        if (target == String.class) {
            // Whole doubles lose the ".0": 3.0 gives "3", while 2.5 stays "2.5".
            return number.doubleValue() == number.longValue() ? String.valueOf(number.longValue()) : number.toString();
        }
        return value;
    }
}
