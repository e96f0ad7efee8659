/*
 * Database job that deletes every stored row whose uid equals the given user's uid.
 */
package flipboard.service;

class FlipboardManager$26 extends DatabaseHandler {
    final User user;
    final FlipboardManager manager;

    FlipboardManager$26(FlipboardManager flipboardManager, User user) {
        this.manager = flipboardManager;
        this.user = user;
    }

    @Override
    public final void execute() {
        // The uid is bound as a query argument instead of being joined into the where text.
        delete("uid = ?", new String[]{this.user.uid});
    }
}
