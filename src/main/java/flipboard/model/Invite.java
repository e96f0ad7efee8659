package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * An invitation to contribute to a section (a magazine), by its id.
 */
public class Invite extends JsonSerializable {
    public String id;
    public String title;
}
