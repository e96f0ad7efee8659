package flipboard.service;

import flipboard.model.UserService;

/**
 * The user's account on a service.
 */
public class Account {
    public final String service;
    /** The backend's description of the account. */
    public final UserService b;

    public Account(UserService b) {
        this.service = b.service;
        this.b = b;
    }

    public String getService() {
        return service;
    }

    public String getName() {
        return b.name;
    }

    public String getUserId() {
        return b.userid;
    }
}
