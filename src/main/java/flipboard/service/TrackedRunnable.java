package flipboard.service;

/**
 * A runnable posted through the manager, with flags the watchdog reads.
 */
public class TrackedRunnable implements Runnable {
    final Runnable runnable;
    volatile boolean started;
    volatile boolean finished;

    TrackedRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        started = true;
        try {
            runnable.run();
        } finally {
            finished = true;
        }
    }
}
