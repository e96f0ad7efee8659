/*
 * Child generator that builds the SectionPage for a fixed group when asked. It wires the page to
 * the fragment's section, page config, view pool and scrubber.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.flipping.FlippingContainer$ChildGenerator;

class SectionFragment$18 implements FlippingContainer$ChildGenerator {
    final Context context;
    final Group group;
    final SectionFragment fragment;

    SectionFragment$18(SectionFragment sectionFragment, Context context, Group group) {
        this.fragment = sectionFragment;
        this.context = context;
        this.group = group;
    }

    @Override
    public final View generate() {
        // The context is cast to FlipboardActivity, so it must be one. The fragment fills two
        // separate parameters of createSectionPage.
        SectionPage sectionPage = SectionViewAdapter.createSectionPage((FlipboardActivity) this.context, this.fragment.section, this.group, this.fragment.pageConfig, this.fragment, this.fragment, this.fragment.viewPool);
        sectionPage.setScrubber(this.fragment.scrubber);
        sectionPage.setIsOpenedFromThirdParty(this.fragment.openedFromThirdParty);
        sectionPage.initialize();
        sectionPage.loadItems();
        return sectionPage;
    }
}
