package flipboard.gui.section;

import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate;
import flipboard.model.SectionPageTemplate$Area;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one page, each in its area of the page's template (in order); index: the page's
 * number, from 1.
 */
public class Group {
    public final SectionPageTemplate template;
    public final List<FeedItem> items;
    public int index;
    /** The item kept on this page ahead of the others (may be null). */
    public FeedItem pinnedItem;

    public Group(SectionPageTemplate template, List<FeedItem> items, int index) {
        this.template = template;
        this.items = new ArrayList<>(items);
        this.index = index;
    }

    /**
     * How well the item suits the area (of a width x height page): an item with an image the
     * larger the area, one without the smaller.
     */
    public static float computeScore(int width, int height, SectionPageTemplate$Area area, Section section, FeedItem item, boolean portrait, Object unused) {
        float share = area.width * area.height;
        return item.getImage() != null ? share : 1 - share;
    }
}
