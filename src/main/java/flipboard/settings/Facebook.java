/*
 * Declares one boolean setting, off by default, registers its display string under a prefixed key,
 * then passes the class to init.
 */
package flipboard.settings;

import flipboard.app.R;

import java.util.HashMap;
import java.util.Map;

public class Facebook extends Settings {
    public static final Map<String, Integer> STRINGS = new HashMap(1);

    // config_start:
    public static boolean implicit_share_facebook = false;
    // config_end

    static {
        STRINGS.put("facebook_implicit_share_facebook", R.string.setting_string_implicit_share_facebook_title);
        // Runs last in the static block, after STRINGS already holds the setting's string entry.
        init(Facebook.class);
    }
}
