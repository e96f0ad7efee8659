package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class FLTextView extends TextView implements FLTextIntf {
    public FLTextView(Context context) {
        super(context);
    }

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the text size in the unit (a TypedValue.COMPLEX_UNIT_ constant, 1 = dip). */
    public void setTextSizeWithUnit(int unit, int size) {
        setTextSize(unit, size);
    }
}
