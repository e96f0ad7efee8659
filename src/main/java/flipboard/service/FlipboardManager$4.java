package flipboard.service;

import flipboard.toolbox.Observer;
import flipboard.util.Log;

class FlipboardManager$4 implements Observer {
    final FlipboardManager manager;

    FlipboardManager$4(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNotify(Object data, Object oldValue, Object newValue) {
        Boolean oldAvailable = (Boolean) oldValue;
        Boolean newAvailable = (Boolean) newValue;
        Log log = FlipboardManager.log;
        Object[] objArr = new Object[2];
        objArr[0] = oldAvailable;
        objArr[1] = newAvailable;
        if (newAvailable.booleanValue()) {
            if (!(this.manager.user == null || this.manager.user.pendingSync == null)) {
                this.manager.user.scheduleSync(100L);
            }
            this.manager.onNetworkAvailable();
        }
    }
}
