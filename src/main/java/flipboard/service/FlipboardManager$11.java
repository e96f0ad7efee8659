/*
 * Forwards app-state changes from AppStateHelper to the manager's background and foreground
 * handlers, passing along the activity that caused the change.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.toolbox.AppStateHelper$Message;
import flipboard.toolbox.Observer;

class FlipboardManager$11 implements Observer {
    final FlipboardManager manager;

    FlipboardManager$11(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public final void onNotify(Object source, Object arg, Object data) {
        AppStateHelper$Message message = (AppStateHelper$Message) arg;
        // The cast runs before the message is checked, so every notification must carry a
        // FlipboardActivity or null as data.
        FlipboardActivity flipboardActivity = (FlipboardActivity) data;
        if (message == AppStateHelper$Message.BACKGROUNDED) {
            this.manager.onAppBackgrounded(flipboardActivity);
        } else if (message == AppStateHelper$Message.FOREGROUNDED) {
            this.manager.onAppForegrounded(flipboardActivity);
        }
    }
}
