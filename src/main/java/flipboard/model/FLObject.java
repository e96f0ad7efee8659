/*
 * A map of a parsed JSON object whose lookups first try the whole key, then follow its
 * dot-separated parts through nested maps.
 */
package flipboard.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An untyped JSON object. A key may be a dotted path ("stores.kindle") into nested objects.
 */
public class FLObject extends HashMap<String, Object> {
    public boolean has(String key) {
        return value(key) != null;
    }

    /** The nested object under key, or null. */
    public FLObject getObject(String key) {
        // A nested Map of another class is copied shallowly into a new FLObject, so putting into
        // the result leaves the stored map unchanged.
        Object value = value(key);
        if (value instanceof FLObject) {
            return (FLObject) value;
        }
        if (!(value instanceof Map)) {
            return null;
        }
        FLObject object = new FLObject();
        object.putAll((Map<String, Object>) value);
        return object;
    }

    public String getString(String key) {
        Object value = value(key);
        return value == null ? null : String.valueOf(value);
    }

    private Object value(String key) {
        // An exact key wins, so a top-level entry named "stores.kindle" is found before a nested
        // one.
        if (containsKey(key)) {
            return get(key);
        }
        Object value = this;
        for (String part : key.split("\\.")) {
            // A missing or non-map step ends the walk with null.
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }
}
