package flipboard.service;

import android.content.SharedPreferences;

import flipboard.model.ConfigHints;
import flipboard.model.ConfigHints$Hint;
import flipboard.model.FLObject;

import java.util.List;
import java.util.Map;

/**
 * Holds the hints of hints.json that apply here, by tag.
 */
public class HintManager {
    private final SharedPreferences prefs;
    public Map<String, List<ConfigHints$Hint>> hintsByTag;
    public ConfigHints configHints;

    HintManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Whether each condition holds: a condition names a preference and the value it must have. */
    public boolean matchesConditions(FLObject conditions) {
        Map<String, ?> stored = prefs.getAll();
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            if (!String.valueOf(condition.getValue()).equals(String.valueOf(stored.get(condition.getKey())))) {
                return false;
            }
        }
        return true;
    }

    /** Tells the listener the tag of each hint that applies here (none before hints.json is loaded). */
    public void showHints(HintManager$HintListener listener) {
        if (hintsByTag != null) {
            for (String tag : hintsByTag.keySet()) {
                listener.onHint(tag);
            }
        }
    }
}
