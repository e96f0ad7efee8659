/*
 * Hint listener that responds only to the homeTabHint tag. It shows a notifier message when the
 * fragment is on its first page and the hint has not been shown. Nothing appears if the fragment
 * has no FlipboardActivity.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.service.HintManager$HintListener;

class SectionFragment$3 implements HintManager$HintListener {
    final SectionFragment fragment;

    SectionFragment$3(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final void onHint(String tag) {
        if (this.fragment.selectedIndex == 0 && "homeTabHint".equals(tag) && !this.fragment.hintShown) {
            FlipboardActivity hintActivity = SectionFragment.getFlipboardActivity(this.fragment);
            if (hintActivity != null) {
                hintActivity.getNotifier().show(0, hintActivity.getString(2131362049));
            }
        }
    }
}
