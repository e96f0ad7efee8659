package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * An image the backend names, by the URLs of its sizes.
 */
public class Image extends JsonSerializable {
    public String smallURL;
}
