/*
 * Chains two requests: once the API client id request succeeds, it requests an API token with the
 * caller's observer; a failure goes straight to that observer if one was given.
 */
package flipboard.service;

import flipboard.util.Log;

class FlipboardManager$27 implements Flap$TypedResultObserver {
    final Flap$TypedResultObserver observer;
    final FlipboardManager manager;

    FlipboardManager$27(FlipboardManager manager, Flap$TypedResultObserver typedResultObserver) {
        this.manager = manager;
        this.observer = typedResultObserver;
    }

    @Override
    public void notifySuccess(Object result) {
        Log.log(Log.Level.DEBUG, "Got api client id");
        // The client id result is dropped here, so the caller's observer hears success only from
        // the token request.
        this.manager.requestApiToken(this.observer);
    }

    @Override
    public void notifyFailure(String message) {
        if (this.observer != null) {
            this.observer.notifyFailure(message);
        }
    }
}
