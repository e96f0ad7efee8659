package flipboard.activities;

import android.support.v4.app.FragmentActivity;

import flipboard.util.Log;

/**
 * Base of the app's activities.
 */
public class FlipboardActivity extends FragmentActivity {
    public static final Log log = Log.getLog("activities");

    /** What shows the screen's title: the activity's own title until the app has its toolbar. */
    public FlipboardActivity getTitleBar() {
        return this;
    }
}
