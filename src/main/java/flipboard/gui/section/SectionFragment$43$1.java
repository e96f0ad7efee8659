/*
 * When run, asks the fragment's activity to refresh its audio controls, but only if that activity
 * is a SectionTabletActivity; otherwise it does nothing.
 */
package flipboard.gui.section;

import flipboard.activities.SectionTabletActivity;

/**
 * The audio became active: the screen's audio controls follow.
 */
class SectionFragment$43$1 implements Runnable {
    final SectionFragment$43 parent;

    SectionFragment$43$1(SectionFragment$43 outer) {
        this.parent = outer;
    }

    @Override
    public void run() {
        if (parent.fragment.getActivity() instanceof SectionTabletActivity) {
            ((SectionTabletActivity) parent.fragment.getActivity()).updateAudioControls();
        }
    }
}
