package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * One comment, like or share of an item, with the service it came from.
 */
public class Commentary extends JsonSerializable {
    public String service;
    public String text;
}
