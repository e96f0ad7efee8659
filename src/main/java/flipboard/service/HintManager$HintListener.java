package flipboard.service;

/**
 * A screen that shows hints: it hears the tag of each hint that applies.
 */
public interface HintManager$HintListener {
    void onHint(String tag);
}
