/*
 * Handles errors reported to RxJava's plugin error handler by logging them in debug builds and
 * saving them as HockeyApp exception reports when a crash listener is set.
 */
package flipboard.service;

import android.util.Log;

import net.hockeyapp.android.ExceptionHandler;

import rx.plugins.RxJavaErrorHandler;

class FlipboardManager$1 extends RxJavaErrorHandler {
    final FlipboardManager manager;

    FlipboardManager$1(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public final void handleError(Throwable exception) {
        if (this.manager.debugBuild) {
            Log.e("RxError", "Uncaught Rx Error", exception);
        }
        // This check is separate from the debug check, so a debug build with a listener both logs
        // and saves the error.
        if (this.manager.crashListener != null) {
            ExceptionHandler.saveException(exception, this.manager.crashListener);
        }
    }
}
