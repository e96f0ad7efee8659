/*
 * Handles the answer to an API token request. It copies the access and refresh tokens into the
 * manager and persists them, then passes the result or the failure on to the caller's observer
 * when one is set.
 */
package flipboard.service;

import flipboard.model.FLObject;

class FlipboardManager$28 implements Flap$TypedResultObserver {
    final Flap$TypedResultObserver observer;
    final FlipboardManager manager;

    FlipboardManager$28(FlipboardManager manager, Flap$TypedResultObserver typedResultObserver) {
        this.manager = manager;
        this.observer = typedResultObserver;
    }

    @Override
    public void notifySuccess(Object obj) {
        FLObject result = (FLObject) obj;
        this.manager.accessToken = result.getString("access_token");
        this.manager.refreshToken = result.getString("refresh_token");
        // Both tokens are assigned before saveTokens runs, so the saved pair comes from the same
        // response; the observer is told only after saving.
        this.manager.saveTokens();
        if (this.observer != null) {
            this.observer.notifySuccess(result);
        }
    }

    @Override
    public void notifyFailure(String message) {
        FlipboardManager.log.error("failure when requesting api token %s", message);
        if (this.observer != null) {
            this.observer.notifyFailure(message);
        }
    }
}
