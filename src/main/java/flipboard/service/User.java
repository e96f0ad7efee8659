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
}
