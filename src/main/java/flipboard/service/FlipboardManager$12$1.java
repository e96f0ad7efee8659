/*
 * Crash listener that adds the watched runnable's started flag and its origin to the report built
 * by the base FlCrashListener.
 */
package flipboard.service;

class FlipboardManager$12$1 extends FlCrashListener {
    final FlipboardManager$12 task;

    FlipboardManager$12$1(FlipboardManager$12 timerTask) {
        this.task = timerTask;
    }

    @Override
    public final String getDescription() {
        StringBuilder stringBuilder = new StringBuilder(super.getDescription());
        // The started flag separates a runnable that never began from one that began but had not
        // finished when the watchdog fired.
        stringBuilder.append("\nRunnable has started: ").append(this.task.runnable.started).append("\n");
        stringBuilder.append("Runnable came from: ").append(this.task.origin).append("\n");
        return stringBuilder.toString();
    }
}
