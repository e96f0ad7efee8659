/*
 * Observer for a commentary fetch that merges the new comments into the local items and retries on
 * failure. On success, each returned item is matched by id and, where both old and new commentary
 * exist, its comment list is rebuilt before setCommentary is called; the caller's observer is
 * notified afterward. On failure, up to two delayed retries are posted while the network is
 * available, and the retryCount field carries the attempt count across them.
 */
package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.model.Commentary;
import flipboard.model.CommentaryResult;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.HasCommentaryItem;
import flipboard.toolbox.Format;
import flipboard.toolbox.JavaUtil;
import flipboard.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FlipboardManager$14 implements Flap$CommentaryObserver {
    final Flap$CommentaryObserver observer;
    final Map itemsById;
    final List items;
    /**
     * Counts failures reported to this object; it is never reset.
     */
    int retryCount;
    final FlipboardManager manager;

    FlipboardManager$14(FlipboardManager flipboardManager, Map itemsById, Flap$CommentaryObserver commentaryObserver, List items) {
        this.manager = flipboardManager;
        this.itemsById = itemsById;
        this.observer = commentaryObserver;
        this.items = items;
    }

    @Override
    public void notifySuccess(Object result) {
        boolean duplicate;
        CommentaryResult commentaryResult = (CommentaryResult) result;
        if (commentaryResult != null && commentaryResult.items != null) {
            for (CommentaryResult$Item item : commentaryResult.items) {
                HasCommentaryItem hasCommentaryItem = (HasCommentaryItem) this.itemsById.get(item.id);
                if (hasCommentaryItem == null) {
                    FlipboardManager.log.warning("Null item for %s", item.id);
                } else {
                    // The merge happens only when the local item, its commentary and the new
                    // commentary list are all non-null; otherwise the returned item is stored as
                    // it is.
                    if (hasCommentaryItem.commentary != null && hasCommentaryItem.commentary.commentary != null && item.commentary != null) {
                        List<Commentary> oldComments = hasCommentaryItem.commentary.commentary;
                        List<Commentary> newComments = item.commentary;
                        List<Commentary> merged = new ArrayList<>();
                        // New comments come first; only Twitter comments from the old list can be
                        // added after them.
                        merged.addAll(newComments);
                        // keep existing twitter comments that the new result does not contain
                        for (Commentary oldComment : oldComments) {
                            if ("twitter".equals(oldComment.service)) {
                                duplicate = false;
                                for (Commentary newComment : newComments) {
                                    String oldText = oldComment.text;
                                    String newText = newComment.text;
                                    // Texts count as duplicates only when both are non-empty and
                                    // equal, so an old Twitter comment with null or empty text is
                                    // always kept.
                                    if (!JavaUtil.isNullOrEmpty(oldText) && !JavaUtil.isNullOrEmpty(newText) && oldText.equals(newText)) {
                                        duplicate = true;
                                        break;
                                    }
                                }
                                if (!duplicate) {
                                    merged.add(oldComment);
                                    // Each kept old comment also raises the item's count. For
                                    // example, old Twitter comments "a" and "b" against new
                                    // comments ["a"] give ["a", "b"] and raise the count by one.
                                    item.commentCount++;
                                }
                            }
                        }
                        item.commentary = merged;
                    }
                    hasCommentaryItem.setCommentary(item);
                }
            }
        }
        // Unlike FlipboardManager$13, the caller is notified only after every item has been
        // updated.
        if (this.observer != null) {
            this.observer.notifySuccess(commentaryResult);
        }
    }

    @Override
    public void notifyFailure(String message) {
        Log.main.warning("Failed to get commentary: %s", message);
        this.retryCount++;
        // Trace: the first failure sets the count to 1 and the second to 2, and each schedules a
        // retry 2000 ms later; the third sets it to 3 and stops. The network check only suppresses
        // a retry and does not change the count.
        if (this.retryCount <= 2 && NetworkManager.instance.isNetworkAvailable()) {
            // This object is passed as both the request and the observer for the repeat call.
            FlipboardManager.instance.postDelayed(2000, new FlipboardManager$14$1(this, this));
        }
        if (this.observer != null) {
            // The flag follows the count only, not network state.
            // Gives text such as "timeout;retrying:true".
            this.observer.notifyFailure(Format.format("%s;retrying:%s", message, this.retryCount <= 2));
        }
    }
}
