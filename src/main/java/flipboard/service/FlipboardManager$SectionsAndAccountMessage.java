package flipboard.service;

/** What the observers of the user's sections and accounts are told. */
public enum FlipboardManager$SectionsAndAccountMessage {
    FLIPBOARD_ACCOUNT_CREATED, FLIPBOARD_ACCOUNT_UPDATED, FLIPBOARD_ACCOUNT_LOGGED_IN, SECTIONS_CHANGED, ADD_ACCOUNT, REMOVE_ACCOUNT, MAGAZINES_CHANGED
}
