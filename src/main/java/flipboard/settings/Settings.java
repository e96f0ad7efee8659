package flipboard.settings;

import android.preference.PreferenceManager;

import flipboard.app.FlipboardApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Base of the settings classes: each public static field of one is a setting, stored in the app's
 * preferences under the class's lower-case name, "_" and the field's name.
 */
public class Settings {
    /** Loads the stored value of each setting of the class; a setting never stored keeps its default. */
    protected static void init(Class<?> settings) {
        Map<String, ?> stored = PreferenceManager.getDefaultSharedPreferences(FlipboardApplication.instance).getAll();
        for (Field field : settings.getFields()) {
            Object value = stored.get(settings.getSimpleName().toLowerCase() + "_" + field.getName());
            if (value != null && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                try {
                    field.set(null, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
