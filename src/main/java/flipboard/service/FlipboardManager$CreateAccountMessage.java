package flipboard.service;

/** The outcome of an account creation. */
public enum FlipboardManager$CreateAccountMessage {
    SUCCEEDED, FAILED, FAILED_WITH_MESSAGE
}
