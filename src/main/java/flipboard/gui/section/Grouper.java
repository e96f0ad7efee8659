package flipboard.gui.section;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import flipboard.app.FlipboardApplication;
import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate;
import flipboard.service.Section;
import flipboard.util.Log;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

/**
 * Makes a section's pages: each page takes the next items, in order, into the areas of the page
 * template (of the app's templates) that suits them best.
 */
public class Grouper {
    static final Log log = Log.getLog("grouper");

    /**
     * The next page of the items (those taken are removed; those the section filter refuses or
     * on a page of groups already are dropped), or null when none is left. The page's template
     * is the one the group filter allows whose areas the items (as many as it has areas) suit
     * best, by the sum of their scores; the first such of the app's templates on a tie. A group
     * item (shown on its own pages) ends the items a page may take; unless fill, a page of the
     * last items waits (null) for as many as the largest template has areas. The first pinned item not
     * yet pinned on one of the groups goes first.
     */
    public static Group nextGroup(Section section, List<FeedItem> items, List<Group> groups, List<FeedItem> pinned, Func1<FeedItem, Boolean> sectionFilter, Func1<SectionPageTemplate, Boolean> groupFilter, boolean fill) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!sectionFilter.call(items.get(i)) || onPage(items.get(i), groups)) {
                items.remove(i);
            }
        }
        for (FeedItem item : pinned) {
            if (!onPage(item, groups)) {
                items.remove(item);
                items.add(0, item);
                break;
            }
        }
        int available = 0;
        while (available < items.size() && !items.get(available).isGroup()) {
            available++;
        }
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        SectionPageTemplate best = null;
        float bestScore = -1;
        int largest = 0;
        for (SectionPageTemplate template : FlipboardApplication.instance.pageTemplates) {
            int areas = template.getAreas(true).size();
            if (groupFilter.call(template)) {
                largest = Math.max(largest, areas);
                if (areas <= available) {
                    float score = 0;
                    for (int i = 0; i < areas; i++) {
                        score += Group.computeScore(display.widthPixels, display.heightPixels, template.getAreas(true).get(i), section, items.get(i), true, null);
                    }
                    if (score > bestScore) {
                        best = template;
                        bestScore = score;
                    }
                }
            }
        }
        if (best == null || !fill && available < largest && available == items.size()) {
            return null;
        }
        List<FeedItem> taken = items.subList(0, best.getAreas(true).size());
        Group group = new Group(best, taken, groups.size() + 1);
        group.pinnedItem = pinned.contains(taken.get(0)) ? taken.get(0) : null;
        taken.clear();
        log.debug("page %d of %s: %s, score %s", group.index, section.meta.remoteid, best.name, bestScore);
        return group;
    }

    private static boolean onPage(FeedItem item, List<Group> groups) {
        for (Group group : groups) {
            if (group.items.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /** A page of the item alone (the first page). */
    public static Group groupForItem(Section section, FeedItem item) {
        return new Group(singleItemTemplate(), Collections.singletonList(item), 1);
    }

    /** The page after the section's last: it has no items. */
    public static Group createEndGroup(Section section) {
        return new Group(null, Collections.<FeedItem>emptyList(), 0);
    }

    /** The first of the app's templates with one area. */
    public static SectionPageTemplate singleItemTemplate() {
        for (SectionPageTemplate template : FlipboardApplication.instance.pageTemplates) {
            if (template.getAreas(true).size() == 1) {
                return template;
            }
        }
        return null;
    }
}
