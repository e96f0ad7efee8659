package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of an item's metrics ("3 followers"), which MetricBarComponent fills.
 */
public class MetricBar extends LinearLayout {
    public MetricBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
