package flipboard.gui.section;

import flipboard.model.FeedItem;

/**
 * What the item views show of an item.
 */
public class ItemDisplayUtil {
    public static CharSequence getTitle(FeedItem item) {
        return item.getTitle();
    }
}
