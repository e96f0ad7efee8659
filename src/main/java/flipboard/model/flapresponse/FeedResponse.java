package flipboard.model.flapresponse;

import flipboard.model.FeedItem;
import flipboard.model.FeedSection;

import java.util.List;

/**
 * A page of a section's feed: the section's description and items; pageKey: where the next page
 * starts (null: the feed's end).
 */
public class FeedResponse {
    public FeedSection section;
    public List<FeedItem> items;
    public String pageKey;
}
