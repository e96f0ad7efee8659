package flipboard.service;

/**
 * A refused request's error: the backend's code and message.
 */
public class Flap$ErrorData {
    public final int code;
    public final String message;

    public Flap$ErrorData(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
