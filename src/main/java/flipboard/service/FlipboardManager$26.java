package flipboard.service;

import flipboard.util.Log;

/**
 * Deletes this user's rows from the handler's table, matched by uid.
 */
class FlipboardManager$26 extends DatabaseHandler {
    final User user;
    final FlipboardManager manager;

    FlipboardManager$26(FlipboardManager flipboardManager, User user) {
        this.manager = flipboardManager;
        this.user = user;
    }

    @Override
    public final void execute() {
        // The uid is bound as a query argument.
        int count = delete("uid = ?", new String[]{this.user.uid});
        Log log = FlipboardManager.log;
        Object[] args = {count, this.user, table};
    }
}
