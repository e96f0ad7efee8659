package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * A section a new user can choose to follow.
 */
public class FirstRunSection extends JsonSerializable {
    public String title;
    public String remoteid;
}
