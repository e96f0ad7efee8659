/*
 * Maps a group to a Pair. The first element is a SectionPage built at once; the second is a child
 * generator that can build the same page again later. The page built here is not initialized and
 * its items are not loaded, unlike pages from the generator.
 */
package flipboard.gui.section;

import android.util.Pair;

import flipboard.activities.FlipboardActivity;

import rx.functions.Func1;

class SectionFragment$32 implements Func1 {
    final FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$32(SectionFragment sectionFragment, FlipboardActivity flipboardActivity) {
        this.fragment = sectionFragment;
        this.activity = flipboardActivity;
    }

    @Override
    public Object call(Object obj) {
        Group group = (Group) obj;
        SectionFragment$32$1 childGenerator = new SectionFragment$32$1(this, group);
        SectionPage sectionPage = SectionViewAdapter.createSectionPage(this.activity, this.fragment.section, group, this.fragment.pageConfig, this.fragment, this.fragment, this.fragment.viewPool);
        if (this.fragment.section.isCoverSection() && group.index == 1) {
            sectionPage.showAsCover();
        }
        return new Pair(sectionPage, childGenerator);
    }
}
