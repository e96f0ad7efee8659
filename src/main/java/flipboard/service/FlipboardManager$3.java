/*
 * Background thread that prepares a looper, creates the manager's handler on it, lowers its own
 * priority to background and then processes messages until the looper quits.
 */
package flipboard.service;

import android.os.Looper;

class FlipboardManager$3 extends Thread {
    final FlipboardManager manager;

    FlipboardManager$3(FlipboardManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the handler is built, because a Handler created on a
        // thread without a looper throws.
        Looper.prepare();
        this.manager.handler = new FlipboardManager$3$1(this);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Looper.loop();
    }
}
