package flipboard.service;

/**
 * The signed-in user.
 */
public class User {
    public final String uid;
    /** Set while local changes wait to be synced. */
    public Object pendingSync;

    public User(String uid) {
        this.uid = uid;
    }

    public void scheduleSync(long delayMs) {
    }

    /** Whether the user's data is old enough to be fetched again. */
    public boolean needsRefresh() {
        return false;
    }

    public void refresh() {
    }
}
