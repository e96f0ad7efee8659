/*
 * Runnable that saves the given User through the manager, so the save can be posted to run later.
 */
package flipboard.service;

class FlipboardManager$24 implements Runnable {
    final User user;
    final FlipboardManager manager;

    FlipboardManager$24(FlipboardManager flipboardManager, User user) {
        this.manager = flipboardManager;
        this.user = user;
    }

    @Override
    public void run() {
        this.manager.saveUser(this.user);
    }
}
