// Replacement for Firebase Firestore (not served here): maps beans to stored field maps and back as
// Firestore does: getters (getX, isX) are read on write, setters called on read with numbers
// converted to the setter's type; integers are stored as Long, fractions as Double.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Beans {
    private Beans() {
    }

    static Map<String, Object> toMap(Object bean) {
        if (bean instanceof Map) {
            return copy((Map<?, ?>) toValue(bean));
        }
        Map<String, Object> fields = new HashMap<>();
        // Only public getters are read here, while Firestore also maps public fields and honors
        // @Exclude and @PropertyName, which this stub ignores.
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            String property = name.startsWith("get") && !name.equals("getClass") ? name.substring(3)
                    : name.startsWith("is") && method.getReturnType() == boolean.class ? name.substring(2) : null;
            if (property == null || property.isEmpty() || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            try {
                fields.put(propertyName(property), toValue(method.invoke(bean)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + bean.getClass().getName() + "." + name, e);
            }
        }
        return fields;
    }

    /** "OnLockLeve8" -> "onLockLeve8", "URL" -> "url": the leading capitals are lowered. */
    private static String propertyName(String property) {
        char[] chars = property.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Date) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toValue(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys that are not strings are turned into strings here, while Firestore refuses
                // maps with such keys.
                map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return map;
        }
        // A Java array reaches this line and becomes an empty map, since its only getter is
        // getClass, while Firestore refuses to serialize arrays.
        return toMap(value);
    }

    /** A deep copy, so that what a reader does with its data leaves the store alone. */
    static Map<String, Object> copy(Map<?, ?> data) {
        return (Map<String, Object>) toValue(data);
    }

    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (!name.startsWith("set") || name.length() == 3 || method.getParameterCount() != 1
                        || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String property = propertyName(name.substring(3));
                Object value = convert(data.get(property), method.getParameterTypes()[0]);
                if (data.containsKey(property) && (value != null || !method.getParameterTypes()[0].isPrimitive())) {
                    method.invoke(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        } else if (value instanceof String && type.isEnum()) {
            return Enum.valueOf(type.asSubclass(Enum.class), (String) value);
        } else if (value instanceof Map && !Map.class.isAssignableFrom(type)) {
            return toBean((Map<String, Object>) value, type);
        }
        return value;
    }

    /** Firestore's order: null, booleans, numbers (by value), dates, strings (lexically). */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            // Double.compare puts NaN after every other number, while Firestore sorts NaN before
            // all numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean || a instanceof Date || a instanceof String) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Lists, maps and other values share one rank here and are ordered by hash code, while
        // Firestore gives arrays and maps their own ranks and compares them by content.
        return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2
                : value instanceof Date ? 3 : value instanceof String ? 4 : 5;
    }
}
