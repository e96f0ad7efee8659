package flipboard.service;

import flipboard.activities.FlipboardActivity;

/**
 * Shows, on a screen the user is on, the dialog the app has waiting: the rate dialog, until the
 * user answered it.
 */
public class DialogHandler {
    public static void handle(FlipboardActivity activity) {
        FlipboardManager manager = FlipboardManager.instance;
        if (activity != null && activity.resumed && manager.prefs.getString("rate_state", null) == null) {
            manager.showRateDialog(activity);
        }
    }
}
