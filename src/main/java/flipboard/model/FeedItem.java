package flipboard.model;

import java.util.List;

/**
 * An item of a section's feed.
 */
public class FeedItem extends HasCommentaryItem {
    /** The id of the section (author, magazine, ...) the item links to. */
    public String remoteid;
    public String title;
    public String description;
    public String service;
    public String userid;
    public String feedType;
    /** "post", "audio", "group" (an item of items, each shown on its own), ... */
    public String type;
    public List<FeedItem> items;
    public boolean _private;
    public Image image;
    /** The URL of the item's page; an audio item's audio. */
    public String sourceURL;
    /** Whether the user likes the item. */
    public boolean liked;
    /** An audio item's length (seconds) and art. */
    public long duration;
    public Image albumArtImage;
    /** The section the item is from. */
    public FeedSectionLink section;
    public Metric[] metrics;

    public boolean isGroup() {
        return "group".equals(type);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getService() {
        return service;
    }

    public Image getImage() {
        return image;
    }

    public Image getCoverImage() {
        return image;
    }

    public boolean isLiked() {
        return liked;
    }

    /** Sets whether the user likes the item and tells its observers. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        notifyCommentaryChanged();
    }
}
