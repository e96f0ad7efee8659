package flipboard.toolbox;

import android.content.Context;
import android.provider.Settings;

/**
 * Android helpers.
 */
public class AndroidUtil {
    /** The device's id (Android's ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
