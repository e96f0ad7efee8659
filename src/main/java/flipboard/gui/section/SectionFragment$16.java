package flipboard.gui.section;

import rx.functions.Action1;

/**
 * Hears the flips: the page flipped to is the one shown. A while after the first flip, the app's
 * waiting dialog gets its turn.
 */
class SectionFragment$16 implements Action1<Integer> {
    final SectionFragment fragment;
    private boolean flipped;

    SectionFragment$16(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public void call(Integer index) {
        fragment.showPage(index);
        if (!flipped) {
            flipped = true;
            fragment.host.postDelayed(SectionFragment.DIALOG_DELAY_MS, new SectionFragment$16$1(this));
        }
    }
}
