package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Something the backend keeps commentary (comments, likes, shares) and activity for, by id.
 */
public class HasCommentaryItem extends JsonSerializable {
    public String id;
    public CommentaryResult$Item activity;
    /** When the activity is to be fetched again (ms). */
    public long activityExpires;
    public CommentaryResult$Item commentary;
    private final transient List<CommentaryChangedObserver> observers = new CopyOnWriteArrayList<>();

    public interface CommentaryChangedObserver {
        void onCommentaryChanged(HasCommentaryItem item);
    }

    public void addObserver(CommentaryChangedObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(CommentaryChangedObserver observer) {
        observers.remove(observer);
    }

    /** Tells the observers that the item's commentary (its like, ...) changed. */
    protected void notifyCommentaryChanged() {
        for (CommentaryChangedObserver observer : observers) {
            observer.onCommentaryChanged(this);
        }
    }

    public void setActivity(CommentaryResult$Item item, long expires) {
        activity = item;
        activityExpires = expires;
    }

    public void setCommentary(CommentaryResult$Item item) {
        commentary = item;
    }
}
