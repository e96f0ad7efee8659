/*
 * Tracks whether the user is at the device and restarts paused network requests once they return.
 * SCREEN_OFF clears manager.userPresent; USER_PRESENT sets it again.
 */
package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.io.NetworkManager;
import flipboard.toolbox.AppStateHelper;

class FlipboardManager$10 extends BroadcastReceiver {
    final FlipboardManager manager;

    FlipboardManager$10(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Turning the screen off only clears the flag; it does not pause any requests here.
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            this.manager.userPresent = false;
        } else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
            this.manager.userPresent = true;
            // Requests resume only when the app is in the foreground and the manager is not
            // paused, so unlocking while another app is in front leaves them paused.
            if (AppStateHelper.getInstance().isInForeground() && !this.manager.paused) {
                NetworkManager.instance.resumeRequests();
            }
        }
    }
}
