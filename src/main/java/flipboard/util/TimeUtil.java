package flipboard.util;

import java.util.Locale;

/**
 * Time helpers.
 */
public class TimeUtil {
    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60) : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
