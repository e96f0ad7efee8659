/*
 * Relays User change messages to the manager's sectionsAndAccountObservable, mapping each to the
 * matching SectionsAndAccountMessage.
 */
package flipboard.service;

import flipboard.toolbox.Observer;

class FlipboardManager$25 implements Observer {
    final FlipboardManager manager;

    FlipboardManager$25(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public final void onNotify(Object source, Object message, Object data) {
        switch ((User$Message) message) {
            case SECTIONS_CHANGED:
                // SECTIONS_CHANGED is sent without data; the account and magazine messages pass
                // along the data they were given.
                this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.SECTIONS_CHANGED, null);
                return;
            case ACCOUNT_ADDED:
                this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.ADD_ACCOUNT, data);
                return;
            case ACCOUNT_REMOVED:
                this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.REMOVE_ACCOUNT, data);
                return;
            case MAGAZINES_CHANGED:
                this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.MAGAZINES_CHANGED, data);
                return;
            // Any other User message is not forwarded.
            default:
                return;
        }
    }
}
