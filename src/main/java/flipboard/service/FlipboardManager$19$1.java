/*
 * Waits for the sync started after login and only then reports login success to the caller and
 * broadcasts FLIPBOARD_ACCOUNT_LOGGED_IN.
 */
package flipboard.service;

import flipboard.toolbox.Observer;

class FlipboardManager$19$1 implements Observer {
    final FlipboardManager$19 request;

    FlipboardManager$19$1(FlipboardManager$19 loginRequest) {
        this.request = loginRequest;
    }

    @Override
    public final void onNotify(Object source, Object message, Object data) {
        switch ((User$Message) message) {
            // A failed sync still counts as a successful login; the login itself has already
            // succeeded.
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                this.request.observer.onNotify(this.request.manager, FlipboardManager$LoginMessage.SUCCEEDED, null);
                this.request.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.FLIPBOARD_ACCOUNT_LOGGED_IN, null);
                break;
            // Other User messages, sent while the sync is in progress, are ignored.
            default:
                break;
        }
    }
}
