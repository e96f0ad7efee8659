package flipboard.service;

/** The outcome of an account update. */
public enum FlipboardManager$UpdateAccountMessage {
    SUCCEEDED, FAILED, FAILED_WITH_MESSAGE
}
