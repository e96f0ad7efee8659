/*
 * Holds a feed section's metadata, such as its ids, titles, images, author and magazine settings,
 * and stores the commentary and activity results for it. Both setters hand the assignment to the
 * main thread. A value set from another thread is therefore visible only after that post runs, and
 * a null item leaves the stored value as it was.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.List;

/**
 * Represents an individual feed section such as a magazine or user
 */
public class FeedSection extends HasCommentaryItem {
    public String  remoteid;
    public String  title;
    /** User id if this feed is a user */
    public String  userid;
    public String  feedType;
    public String  type;
    public String  description;
    /** The section's web address (what sharing it sends). */
    public String  sourceURL;
    public Image   image;
    public Image   brick;
    public String  service;
    public String  socialId;
    public String  magazineTarget;
    public boolean enumerated;
    public String  campaignTarget;
    public Author  author;
    /** A magazine's contributors. */
    public List<Author> contributors;
    public String  authorDisplayName;
    public String  authorUsername;
    public boolean canShare;
    public boolean _private;
    public Image   authorImage;
    public boolean shouldWaitForSidebar;
    public boolean showLogotypeImage;
    public Image tileImage;
    public Image mastheadLogoLight;
    public Image mastheadLogoDark;
    public Section.MagazineVisibility magazineVisibility;
    public boolean magazineContributorsCanInviteOthers;
    public String partnerId;
    public String noContentDisplayStyle;
    public String ecommerceCheckoutURL;
    public String unreadRemoteid;

    /**
     * Returns the image's chosen address, or null when the section has no image.
     */
    public String getImage() {
        if (image != null) {
            return image.getImage();
        }
        return null;
    }

    @Override
    public void setActivity(final CommentaryResult$Item item, final long expires) {
        if (item != null) {
            FlipboardManager.instance.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FeedSection.this.activity = item;
                    FeedSection.this.activityExpires = expires;
                }
            });
        }
    }

    @Override
    public void setCommentary(final CommentaryResult$Item item) {
        if (item != null) {
            FlipboardManager.instance.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FeedSection.this.commentary = item;
                }
            });
        }
    }

    /**
     * True once t has reached the expiry stored by setActivity; with an expiry of 1000, a t of
     * 1000 already returns true.
     */
    public boolean shouldFetchActivity(long t) {
        return activityExpires <= t;
    }
}
