package flipboard.service;

import flipboard.toolbox.Observer;

/**
 * Reacts to network availability changes. When the new value is true, it schedules a sync for the
 * user's pending changes, passing 100L, and then tells the manager the network is available; false
 * is ignored.
 */
class FlipboardManager$4 implements Observer {
    final FlipboardManager manager;

    FlipboardManager$4(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNotify(Object source, Object oldValue, Object newValue) {
        Boolean newAvailable = (Boolean) newValue;
        if (newAvailable) {
            if (this.manager.user != null && this.manager.user.pendingSync != null) {
                this.manager.user.scheduleSync(100L);
            }
            this.manager.onNetworkAvailable();
        }
    }
}
