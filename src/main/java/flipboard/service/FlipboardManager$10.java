package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.io.NetworkManager;
import flipboard.toolbox.AppStateHelper;
import flipboard.util.Log;

/**
 * Tracks screen and unlock broadcasts to keep userPresent current.
 */
class FlipboardManager$10 extends BroadcastReceiver {
    final FlipboardManager manager;

    FlipboardManager$10(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            Log log = FlipboardActivity.log;
            // Screen off clears presence; screen on alone does not restore it, only USER_PRESENT
            // does.
            this.manager.userPresent = false;
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            Log log2 = FlipboardActivity.log;
        } else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
            Log log3 = FlipboardActivity.log;
            this.manager.userPresent = true;
            // Requests resume only when the app is also in the foreground and not paused.
            if (AppStateHelper.getInstance().isInForeground() && !this.manager.paused) {
                NetworkManager.instance.resumeRequests();
            }
        }
    }
}
