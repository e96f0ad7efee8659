/*
 * An FLTextView held to a single line of text.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's one-line label.
 */
public class FLLabelTextView extends FLTextView {
    public FLLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after super, so it overrides any line settings read from the attributes.
        setSingleLine();
    }
}
