/*
 * Child generator that builds the SectionPage for one group when asked, reaching the fragment
 * through two parent links. Unlike the other generators here, it sets no scrubber; it only sets
 * the third-party flag, then initializes the page and loads its items.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.flipping.FlippingContainer$ChildGenerator;

class SectionFragment$19$1$1 implements FlippingContainer$ChildGenerator {
    final Group group;
    final SectionFragment$19$1 parent;

    SectionFragment$19$1$1(SectionFragment$19$1 outer, Group group) {
        this.parent = outer;
        this.group = group;
    }

    @Override
    public final View generate() {
        SectionPage sectionPage = SectionViewAdapter.createSectionPage(SectionFragment.getFlipboardActivity(this.parent.parent.fragment), this.parent.parent.fragment.section, this.group, this.parent.parent.fragment.pageConfig, this.parent.parent.fragment, this.parent.parent.fragment, this.parent.parent.fragment.viewPool);
        sectionPage.setIsOpenedFromThirdParty(this.parent.parent.fragment.openedFromThirdParty);
        sectionPage.initialize();
        sectionPage.loadItems();
        return sectionPage;
    }
}
