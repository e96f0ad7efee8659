package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * A magazine of the user's.
 */
public class Magazine extends JsonSerializable {
    public String magazineTarget;
}
