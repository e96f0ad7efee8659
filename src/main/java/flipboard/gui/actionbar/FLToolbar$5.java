/*
 * Handles an item toolbar's menu actions by mapping each menu id to a SocialHelper or ImageSave
 * call on the item and section, and reports whether the id was one of its own.
 */
package flipboard.gui.actionbar;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.ImageSave;
import flipboard.util.SocialHelper;

public class FLToolbar$5 implements Toolbar.OnMenuItemClickListener {
    final FLToolbar toolbar;
    final Section section;
    final FeedItem item;
    /**
     * Kept apart from item, so the like action can target a different FeedItem than the comments,
     * share, flip and image save actions.
     */
    final FeedItem likeItem;
    final boolean isDetailView;

    public FLToolbar$5(FLToolbar toolbar, Section section, FeedItem item, FeedItem likeItem) {
        this.toolbar = toolbar;
        this.section = section;
        this.item = item;
        this.likeItem = likeItem;
        this.isDetailView = false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            case 2131690422:
                SocialHelper.showComments(toolbar.activity, section, item);
                handled = true;
                break;
            case 2131690423:
                SocialHelper.share(item, section, toolbar.activity);
                handled = true;
                break;
            case 2131690424: {
                SocialHelper.toggleLike(likeItem, toolbar.activity, section);
                // The checked state is read back from likeItem after the toggle, so the menu shows
                // whatever state toggleLike left.
                menuItem.setChecked(likeItem.isLiked());
                handled = true;
                break;
            }
            case 2131690425: {
                // isDetailView is set to false in the constructor, so flips are reported as coming
                // from social_card.
                UsageEvent$FlipItemNavFrom from = isDetailView ? UsageEvent$FlipItemNavFrom.detail
                        : UsageEvent$FlipItemNavFrom.social_card;
                SocialHelper.flipItem(toolbar.activity, toolbar.activity.findViewById(android.R.id.content), section, item, from);
                handled = true;
                break;
            }
            case 2131690426:
                ImageSave.saveImage(toolbar.activity, item, section);
                handled = true;
                break;
            // Unknown ids return false, so the toolbar's dispatcher goes on to offer the click to
            // the next listener.
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
