/*
 * Null-tolerant helpers, and a reflective dump of an object's fields used to print debug text.
 */
package flipboard.toolbox;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small Java helpers.
 */
public class JavaUtil {
    /** Closes the closeable, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The object's fields as readable text, one "name: value" line each; the app's own objects
     * inside a value are written as {field=value, ...}.
     */
    public static String toDebugString(Object object) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : fieldValues(object).entrySet()) {
            text.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        return text.toString();
    }

    private static Map<String, Object> fieldValues(Object object) {
        Map<String, Object> values = new LinkedHashMap<>();
        // Only the class's own declared fields are read, not inherited ones; static and synthetic
        // fields are skipped.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                // setAccessible lets private fields be read; without it field.get would throw
                // IllegalAccessException.
                field.setAccessible(true);
                try {
                    values.put(field.getName(), readable(field.get(object)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    private static Object readable(Object value) {
        if (value instanceof List) {
            List<Object> elements = new ArrayList<>();
            for (Object element : (List<?>) value) {
                elements.add(readable(element));
            }
            return elements;
        }
        // Recursion follows lists element by element and objects whose class name begins with
        // flipboard., turning each into its own field map, which prints as {field=value, ...};
        // other values print through their own toString. For example, a List of two flipboard
        // objects becomes a list of two maps.
        return value != null && value.getClass().getName().startsWith("flipboard.") ? fieldValues(value) : value;
    }
}
