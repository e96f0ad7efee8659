/*
 * Keeps the toolbar's like menu item in step with a feed item's liked state whenever that item's
 * commentary changes.
 */
package flipboard.gui.actionbar;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.HasCommentaryItem;
import flipboard.util.ColorFilterUtil;

public class FLToolbar$4 implements HasCommentaryItem.CommentaryChangedObserver {
    final FLToolbar toolbar;

    public FLToolbar$4(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCommentaryChanged(HasCommentaryItem hasCommentaryItem) {
        MenuItem likeItem = toolbar.getMenu().findItem(R.id.action_like);
        // Nothing happens when the menu has no like item or the changed object is not a FeedItem.
        if (likeItem != null && hasCommentaryItem instanceof FeedItem) {
            boolean liked = ((FeedItem) hasCommentaryItem).isLiked();
            likeItem.setChecked(liked);
            // mutate() gives this icon its own drawable state, so the color filter does not tint
            // other users of the same drawable.
            Drawable drawable = likeItem.getIcon().mutate();
            int colorId;
            if (liked) {
                colorId = 2131558546;
            } else {
                colorId = toolbar.inverted ? R.color.inverted_text_color_primary : R.color.text_color_primary;
            }
            drawable.setColorFilter(ColorFilterUtil.createColorFilter(toolbar.getResources().getColor(colorId)));
        }
    }
}
