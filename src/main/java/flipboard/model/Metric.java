package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * A count the backend gives for an item, e.g. type "articles", displayName "Articles", value "12".
 */
public class Metric extends JsonSerializable {
    public String type;
    public String displayName;
    public String value;
}
