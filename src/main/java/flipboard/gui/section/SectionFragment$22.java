/*
 * Runnable that calls reloadItems on the captured fragment each time it runs.
 */
package flipboard.gui.section;

class SectionFragment$22 implements Runnable {
    final SectionFragment fragment;

    SectionFragment$22(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public void run() {
        this.fragment.reloadItems();
    }
}
