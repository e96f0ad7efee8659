package flipboard.service;

/**
 * What a section's listeners hear.
 */
public enum Section$Message {
    /** The section's description or items changed. */
    UPDATED
}
