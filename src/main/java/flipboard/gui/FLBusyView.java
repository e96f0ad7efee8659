/*
 * A progress bar that is always indeterminate, spinning with no value to show.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's busy (indeterminate progress) indicator.
 */
public class FLBusyView extends ProgressBar {
    public FLBusyView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * Both constructors set indeterminate after super, so this overrides any setting read from
     * layout attributes.
     */
    public FLBusyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
