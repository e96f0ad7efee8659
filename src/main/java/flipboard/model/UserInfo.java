package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * The backend's description of a user, in the answers to sign-in, account and sync requests.
 */
public class UserInfo extends JsonSerializable {
    public String userid;
    public List<UserService> myServices;
    public List<UserService> myReadLaterServices;
    public List<Magazine> magazines;
    /** The sections the user follows (sync answers). */
    public List<FeedSection> sections;
}
