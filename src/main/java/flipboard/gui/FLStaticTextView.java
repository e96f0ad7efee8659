package flipboard.gui;

import android.content.Context;
import android.widget.TextView;

/**
 * A view that shows a fixed text.
 */
public class FLStaticTextView extends TextView {
    public FLStaticTextView(Context context) {
        super(context);
    }
}
