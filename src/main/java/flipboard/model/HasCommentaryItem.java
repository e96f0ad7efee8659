package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * Something the backend keeps commentary (comments, likes, shares) and activity for, by id.
 */
public class HasCommentaryItem extends JsonSerializable {
    public String id;
    public CommentaryResult$Item activity;
    /** When the activity is to be fetched again (ms). */
    public long activityExpires;
    public CommentaryResult$Item commentary;

    public interface CommentaryChangedObserver {
        void onCommentaryChanged(HasCommentaryItem item);
    }

    public void setActivity(CommentaryResult$Item item, long expires) {
        activity = item;
        activityExpires = expires;
    }

    public void setCommentary(CommentaryResult$Item item) {
        commentary = item;
    }
}
