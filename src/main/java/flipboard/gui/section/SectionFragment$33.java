/*
 * Turns queued feed items into new page groups. Each new group is appended to the shared groups
 * list, and only the groups made in this call are returned. Without a group source it clears the
 * updating flag and returns null. An empty groups list first gets a leading group, taken from the
 * section's first item or else from the placeholder group.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class SectionFragment$33 implements Func1 {
    final int pageCount;
    final List groups;
    final ArrayList items;
    final boolean takeAll;
    final ArrayList pinnedItems;
    final SectionFragment fragment;

    SectionFragment$33(SectionFragment sectionFragment, int pageCount, List groups, ArrayList items, boolean takeAll, ArrayList pinnedItems) {
        this.fragment = sectionFragment;
        this.pageCount = pageCount;
        this.groups = groups;
        this.items = items;
        this.takeAll = takeAll;
        this.pinnedItems = pinnedItems;
    }

    @Override
    public Object call(Object obj) {
        if (SectionFragment.getGroupSource(this.fragment) == null) {
            this.fragment.updating.set(false);
            return null;
        }
        List made = new ArrayList(this.pageCount);
        Group group;
        if (this.groups.isEmpty()) {
            if (this.fragment.section.hasFirstItem()) {
                this.fragment.firstFeedItem = this.fragment.section.firstItem;
                group = Grouper.groupForItem(this.fragment.section, this.fragment.firstFeedItem);
                // The first item is removed so that the loop below does not group it a second
                // time.
                this.items.remove(this.fragment.firstFeedItem);
            } else if (this.fragment.placeholderGroup != null) {
                group = this.fragment.placeholderGroup;
            } else {
                group = null;
            }
            if (group != null) {
                made.add(group);
                this.groups.add(group);
            }
        }
        // The loop runs for pageCount rounds unless takeAll is set, and it always stops when no
        // items remain.
        for (int i = 0; (i < this.pageCount || this.takeAll) && !this.items.isEmpty(); i++) {
            if (this.items.get(0) == null || !((FeedItem) this.items.get(0)).isGroup()) {
                // The last argument is true once the feed is complete or more than 10 items
                // remain. A null group ends the loop early.
                group = Grouper.nextGroup(this.fragment.section, this.items, this.groups, this.pinnedItems, this.fragment.getSectionFilter(), this.fragment.getGroupFilter(), this.fragment.section.isFeedComplete() || this.items.size() > 10);
                if (group == null) {
                    break;
                }
                made.add(group);
                this.groups.add(group);
            } else {
                List groupItems = SectionFragment.groupItemsFor(this.fragment, (FeedItem) this.items.get(0), this.groups);
                if (!groupItems.isEmpty()) {
                    this.groups.addAll(groupItems);
                    made.addAll(groupItems);
                    // A group-type item can add several groups and counts as that many rounds plus
                    // one. For example, with pageCount 5, a first item that gives 2 groups moves i
                    // to 3, which leaves two more rounds. The item is removed even when it gives
                    // no groups.
                    i += groupItems.size();
                }
                this.items.remove(0);
            }
        }
        return made;
    }
}
