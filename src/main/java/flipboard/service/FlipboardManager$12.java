/*
 * A TimerTask that watches one TrackedRunnable and reports it as hung. When run, it checks the
 * runnable's finished flag and, if the flag is still false, saves an IllegalStateException through
 * HockeyApp with a listener that records where the runnable came from.
 */
package flipboard.service;

import java.util.TimerTask;

import net.hockeyapp.android.ExceptionHandler;

class FlipboardManager$12 extends TimerTask {
    final FlipboardManager manager;
    final TrackedRunnable runnable;
    final String origin;

    FlipboardManager$12(FlipboardManager flipboardManager, TrackedRunnable trackedRunnable, String origin) {
        this.manager = flipboardManager;
        this.runnable = trackedRunnable;
        this.origin = origin;
    }

    @Override
    public void run() {
        if (!this.runnable.finished) {
            Exception exception = new IllegalStateException("Runnable has not finished after 10000 milliseconds");
            // The stack trace is the timer thread's at check time, not the stack of the stuck
            // runnable.
            exception.fillInStackTrace();
            ExceptionHandler.saveException(exception, new FlipboardManager$12$1(this));
        }
    }
}
