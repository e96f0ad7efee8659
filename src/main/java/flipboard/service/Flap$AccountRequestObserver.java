package flipboard.service;

/**
 * Gets the UserInfo of a sign-in or account request, or the backend's error code and message
 * (-1: no answer).
 */
public abstract class Flap$AccountRequestObserver {
    public abstract void notifySuccess(Object userInfo);

    public abstract void notifyFailure(int code, String message);

    /** The backend is in maintenance: the app shows it, and the request failed. */
    public void notifyServiceUnavailable() {
        FlipboardManager.instance.showServiceUnavailable();
        notifyFailure(503, "service unavailable");
    }
}
