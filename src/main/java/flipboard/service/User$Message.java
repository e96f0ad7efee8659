package flipboard.service;

/** What a user's observers are told. */
public enum User$Message {
    SYNC_FAILED, SYNC_SUCCEEDED, SECTIONS_CHANGED, ACCOUNT_ADDED, ACCOUNT_REMOVED, MAGAZINES_CHANGED
}
