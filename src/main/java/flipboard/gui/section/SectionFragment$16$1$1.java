/*
 * Runnable that reaches the fragment through two parent links and passes its activity to
 * DialogHandler.handle.
 */
package flipboard.gui.section;

import flipboard.service.DialogHandler;

class SectionFragment$16$1$1 implements Runnable {
    final SectionFragment$16$1 parent;

    SectionFragment$16$1$1(SectionFragment$16$1 outer) {
        this.parent = outer;
    }

    @Override
    public void run() {
        DialogHandler.handle(SectionFragment.getFlipboardActivity(this.parent.parent.fragment));
    }
}
