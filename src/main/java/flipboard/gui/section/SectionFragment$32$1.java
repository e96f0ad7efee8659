/*
 * Child generator that rebuilds the SectionPage for one group whenever asked, using the activity
 * held by its parent function. It applies the cover display, scrubber and third-party flag, then
 * initializes the page and loads its items.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.flipping.FlippingContainer$ChildGenerator;

class SectionFragment$32$1 implements FlippingContainer$ChildGenerator {
    final Group group;
    final SectionFragment$32 parent;

    SectionFragment$32$1(SectionFragment$32 outer, Group group) {
        this.parent = outer;
        this.group = group;
    }

    @Override
    public final View generate() {
        SectionPage sectionPage = SectionViewAdapter.createSectionPage(this.parent.activity, this.parent.fragment.section, this.group, this.parent.fragment.pageConfig, this.parent.fragment, this.parent.fragment, this.parent.fragment.viewPool);
        // In a cover section, the group whose index is 1 is shown as the cover.
        if (this.parent.fragment.section.isCoverSection() && this.group.index == 1) {
            sectionPage.showAsCover();
        }
        sectionPage.setScrubber(this.parent.fragment.scrubber);
        sectionPage.setIsOpenedFromThirdParty(this.parent.fragment.openedFromThirdParty);
        sectionPage.initialize();
        sectionPage.loadItems();
        return sectionPage;
    }
}
