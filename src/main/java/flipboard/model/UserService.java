package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * The user's account on a service, as the backend describes it.
 */
public class UserService extends JsonSerializable {
    public String service;
    /** The account's id on the service. */
    public String userid;
    public String screenname;
    public String name;
    public String profileURL;
}
