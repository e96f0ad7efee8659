/*
 * Handles the result of a mark-as-read request for a batch of items. On success it drops those ids
 * from the pending set and clears the in-progress flag. If items were queued meanwhile, it starts
 * another request. On failure it only logs and clears the flag, leaving the items pending.
 */
package flipboard.service;

import flipboard.model.FeedItem;

import java.util.Collection;

class FlipboardManager$38 implements Flap$TypedResultObserver {
    final Collection items;
    final Section section;
    final FlipboardManager manager;

    FlipboardManager$38(FlipboardManager manager, Collection items, Section section) {
        this.manager = manager;
        this.items = items;
        this.section = section;
    }

    @Override
    public void notifySuccess(Object result) {
        for (FeedItem item : (Collection<FeedItem>) this.items) {
            this.manager.pendingReadItems.remove(item.id);
        }
        // The flag is cleared before the size check, so the markAsRead call below can start a new
        // request.
        this.manager.markingRead.set(false);
        if (this.manager.pendingReadItems.size() > 0) {
            this.manager.markAsRead(this.section, null);
        }
    }

    @Override
    public void notifyFailure(String message) {
        FlipboardManager.log.warning("failed to mark %d items as read", this.items.size());
        this.manager.markingRead.set(false);
    }
}
