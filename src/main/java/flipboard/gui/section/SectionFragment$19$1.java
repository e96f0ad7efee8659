package flipboard.gui.section;

import flipboard.gui.flipping.FlipTransitionViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the pages built in a batch in place of all but the current one, in their groups' order
 * (the groups become those of the pages); each page other than an ad page is built in full when
 * first shown.
 */
class SectionFragment$19$1 implements Runnable {
    final SectionFragment$19 parent;
    final List<SectionPage> pages;

    SectionFragment$19$1(SectionFragment$19 outer, List<SectionPage> pages) {
        this.parent = outer;
        this.pages = pages;
    }

    @Override
    public void run() {
        FlipTransitionViews views = parent.fragment.flipViews;
        List<Group> order = new ArrayList<>(parent.groups);
        for (int i = views.getFlippableViews().size() - 1; i >= 0; i--) {
            if (i != parent.skippedIndex) {
                views.removePage(i);
            }
        }
        List<Group> groups = parent.fragment.groups;
        groups.clear();
        groups.add(order.get(parent.skippedIndex));
        int before = 0;
        for (SectionPage page : pages) {
            int at = order.indexOf(page.group) < parent.skippedIndex ? before++ : -1;
            views.insertPage(at, page, page.isAdPage ? null : new SectionFragment$19$1$1(this, page.group));
            groups.add(at < 0 ? groups.size() : at, page.group);
        }
        views.setCurrentViewIndex(parent.targetIndex);
    }
}
