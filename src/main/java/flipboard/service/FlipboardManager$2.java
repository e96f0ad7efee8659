/*
 * Shared daemon timer that tolerates scheduling errors. Its two delay-based schedule overloads
 * catch the IllegalStateException that java.util.Timer throws when it or the task can no longer be
 * scheduled, and log it instead of failing, until ten such errors have occurred.
 */
package flipboard.service;

import flipboard.util.Log;

import java.util.Timer;
import java.util.TimerTask;

class FlipboardManager$2 extends Timer {
    final FlipboardManager manager;
    int errorCount;
    final int maxErrors;

    FlipboardManager$2(FlipboardManager flipboardManager, String name) {
        // The true argument makes the timer thread a daemon, so it does not keep the process
        // alive.
        super(name, true);
        this.manager = flipboardManager;
        this.maxErrors = 10;
    }

    @Override
    public void cancel() {
        // The timer is still cancelled before the error is logged, so later schedule calls fail
        // and are counted by handleScheduleFailure.
        super.cancel();
        FlipboardManager.log.error("It is an error to cancel this shared timer, dudes: %T", 0);
    }

    @Override
    public void schedule(TimerTask timerTask, long delay) {
        try {
            super.schedule(timerTask, delay);
        } catch (IllegalStateException e) {
            handleScheduleFailure(e);
        }
    }

    @Override
    public void schedule(TimerTask timerTask, long delay, long period) {
        try {
            super.schedule(timerTask, delay, period);
        } catch (IllegalStateException e) {
            handleScheduleFailure(e);
        }
    }

    // tolerates a limited number of scheduling failures before rethrowing
    private void handleScheduleFailure(IllegalStateException illegalStateException) {
        // The count is never reset: failures 1 to 9 are logged and dropped, and the 10th and every
        // later failure is rethrown to the caller.
        this.errorCount++;
        if (this.errorCount >= this.maxErrors) {
            throw illegalStateException;
        }
        Log.main.warning("ignoring timer exception %d: %s", this.errorCount, illegalStateException);
    }
}
