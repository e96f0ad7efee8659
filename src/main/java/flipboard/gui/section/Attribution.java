package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.gui.FLLabelTextView;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * An item's footer: where the item comes from.
 */
public class Attribution extends FLLabelTextView {
    public Attribution(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The item's service, else its section. */
    public void bind(Section section, FeedItem item) {
        setText(item.getService() != null ? item.getService() : section.getTitle());
    }
}
