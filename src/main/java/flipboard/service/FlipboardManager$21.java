/*
 * Runnable that calls checkActivityState with no activity, so it can be posted to run later.
 */
package flipboard.service;

class FlipboardManager$21 implements Runnable {
    final FlipboardManager manager;

    FlipboardManager$21(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public void run() {
        this.manager.checkActivityState(null);
    }
}
