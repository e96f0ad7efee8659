package flipboard.service;

/**
 * Gets the result of a backend request, or the reason it failed.
 */
public interface Flap$TypedResultObserver<T> {
    void notifySuccess(T result);

    void notifyFailure(String message);
}
