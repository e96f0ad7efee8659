/*
 * Timer task that calls the manager's onTimer each time the timer runs it.
 */
package flipboard.service;

import java.util.TimerTask;

class FlipboardManager$36 extends TimerTask {
    final FlipboardManager manager;

    FlipboardManager$36(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.onTimer();
    }
}
