package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * The backend's answer to a commentary or activity request: one entry per asked id it knows.
 */
public class CommentaryResult extends JsonSerializable {
    public List<CommentaryResult$Item> items;
}
