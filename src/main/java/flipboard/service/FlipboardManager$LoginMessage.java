package flipboard.service;

/** The outcome of a sign-in; SWITCHAROO: the device's signed-in user is another one. */
public enum FlipboardManager$LoginMessage {
    SUCCEEDED, FAILED, SWITCHAROO
}
