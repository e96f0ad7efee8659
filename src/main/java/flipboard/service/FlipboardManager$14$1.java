/*
 * Delayed retry posted by FlipboardManager$14. It re-runs fetchCommentary for the original item
 * list and reads manager.user when it runs, not when the failure happened.
 */
package flipboard.service;

class FlipboardManager$14$1 implements Runnable {
    final Flap$CommentaryObserver observer;
    final FlipboardManager$14 request;

    FlipboardManager$14$1(FlipboardManager$14 commentaryRequest, Flap$CommentaryObserver commentaryObserver) {
        this.request = commentaryRequest;
        this.observer = commentaryObserver;
    }

    @Override
    public void run() {
        this.request.manager.fetchCommentary(this.request.manager.user, this.request.items, this.observer);
    }
}
