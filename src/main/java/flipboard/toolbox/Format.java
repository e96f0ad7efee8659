package flipboard.toolbox;

import flipboard.util.Log;

/** Formats text the way the app's log does. */
public class Format {
    public static String format(String format, Object... args) {
        return Log.format(format, args);
    }
}
