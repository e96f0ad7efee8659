package flipboard.util;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.FlipboardApplication;

/**
 * App-wide helpers.
 */
public class FlipboardUtil {
    /** The broadcast that tells the partner app (sstream) the app's user. */
    public static final String ACTION_SYNC_SSTREAM_USER = "flipboard.sstream.SYNC_USER";

    /** Tells the partner app the app's user and session, and the service signed in to, if any. */
    public static void syncSstreamUser(String uid, String tuuid, String serviceName) {
        FlipboardApplication.instance.sendBroadcast(new Intent(ACTION_SYNC_SSTREAM_USER).putExtra("uid", uid).putExtra("tuuid", tuuid).putExtra("logged_in_to_service", serviceName));
    }

    /** Calls the callback with each view inside the group, at every depth. */
    public static void forEachView(ViewGroup group, Callback<View> callback) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            callback.call(child);
            if (child instanceof ViewGroup) {
                forEachView((ViewGroup) child, callback);
            }
        }
    }
}
