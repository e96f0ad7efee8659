package flipboard.gui;

/**
 * A view that shows text.
 */
public interface FLTextIntf {
    void setVisibility(int visibility);

    void setText(CharSequence text);
}
