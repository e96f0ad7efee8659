package flipboard.service;

/**
 * Gets a commentary or activity request's CommentaryResult, or the reason it failed.
 */
public interface Flap$CommentaryObserver extends Flap$TypedResultObserver<Object> {
}
