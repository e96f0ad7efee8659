/*
 * Observer for a commentary fetch. It first passes the result to the caller's observer, then
 * stamps each returned item's activity onto the matching local object, looked up by id, with an
 * expiry time.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.HasCommentaryItem;

import java.util.Map;

class FlipboardManager$13 implements Flap$CommentaryObserver {
    final Flap$CommentaryObserver observer;
    final Map itemsById;
    final long fetchTime;
    final FlipboardManager manager;

    FlipboardManager$13(FlipboardManager flipboardManager, Flap$CommentaryObserver commentaryObserver, Map itemsById, long fetchTime) {
        this.manager = flipboardManager;
        this.observer = commentaryObserver;
        this.itemsById = itemsById;
        this.fetchTime = fetchTime;
    }

    @Override
    public void notifySuccess(Object result) {
        CommentaryResult commentaryResult = (CommentaryResult) result;
        // The caller is notified before the items are updated, so its callback still sees the old
        // activity on the local objects.
        if (this.observer != null) {
            this.observer.notifySuccess(commentaryResult);
        }
        if (commentaryResult != null && commentaryResult.items != null) {
            for (CommentaryResult$Item item : commentaryResult.items) {
                HasCommentaryItem hasCommentaryItem = (HasCommentaryItem) this.itemsById.get(item.id);
                // Ids in the result that were not in the requested map are logged and skipped.
                if (hasCommentaryItem == null) {
                    FlipboardManager.log.warning("Null item for %s", item.id);
                } else {
                    // ttl is given in seconds
                    hasCommentaryItem.setActivity(item, ((long) item.ttl) * 1000 + this.fetchTime);
                }
            }
        }
    }

    @Override
    public void notifyFailure(String message) {
        if (this.observer != null) {
            this.observer.notifyFailure(message);
        }
        FlipboardManager.log.error("Failed to get commentary: %s", message);
    }
}
