/*
 * Handler on the manager's background thread; it logs any message it receives as an error and does
 * nothing else with it.
 */
package flipboard.service;

import android.os.Handler;
import android.os.Message;

import flipboard.util.Log;

class FlipboardManager$3$1 extends Handler {
    final FlipboardManager$3 thread;

    FlipboardManager$3$1(FlipboardManager$3 thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.main.error("Message: %s entirely unexpected!", msg);
    }
}
