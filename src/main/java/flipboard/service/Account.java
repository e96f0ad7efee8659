package flipboard.service;

import flipboard.model.UserService;

/**
 * The user's account on a service.
 */
public class Account {
    public final String service;
    /** The backend's description of the account. */
    public final UserService userService;

    public Account(UserService userService) {
        this.service = userService.service;
        this.userService = userService;
    }

    public String getService() {
        return service;
    }

    public String getName() {
        return userService.name;
    }

    public String getUserId() {
        return userService.userid;
    }
}
