package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * The commentary of one item: its entries and count, valid for ttl seconds.
 */
public class CommentaryResult$Item extends JsonSerializable {
    public String id;
    public int ttl;
    public int commentCount;
    public List<Commentary> commentary;
}
