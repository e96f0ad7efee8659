/*
 * Runnable that makes the captured fragment refresh its items through the static refreshItems
 * call.
 */
package flipboard.gui.section;

class SectionFragment$11 implements Runnable {
    final SectionFragment fragment;

    SectionFragment$11(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public void run() {
        SectionFragment.refreshItems(this.fragment);
    }
}
