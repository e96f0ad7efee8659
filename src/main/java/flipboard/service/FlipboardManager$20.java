/*
 * Observer that waits for a user sync to end and then reports login success to the caller and
 * broadcasts FLIPBOARD_ACCOUNT_LOGGED_IN. It has the same logic as FlipboardManager$19$1 but holds
 * the caller's observer directly.
 */
package flipboard.service;

import flipboard.toolbox.Observer;

class FlipboardManager$20 implements Observer {
    final Observer observer;
    final FlipboardManager manager;

    FlipboardManager$20(FlipboardManager flipboardManager, Observer observer) {
        this.manager = flipboardManager;
        this.observer = observer;
    }

    @Override
    public final void onNotify(Object source, Object message, Object data) {
        switch ((User$Message) message) {
            // A failed sync is reported as a successful login as well; other User messages are
            // ignored.
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                this.observer.onNotify(this.manager, FlipboardManager$LoginMessage.SUCCEEDED, null);
                this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.FLIPBOARD_ACCOUNT_LOGGED_IN, null);
                break;
            default:
                break;
        }
    }
}
