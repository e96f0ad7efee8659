/*
 * When run, shows the held dialog under the tag "invite" through the fragment manager of the
 * activity held by the outer callback.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.FLAlertDialogFragment;

/**
 * Shows the invitation's answer dialog on the screen.
 */
class SectionFragment$14$1 implements Runnable {
    final SectionFragment$14 parent;
    final FLAlertDialogFragment dialog;

    SectionFragment$14$1(SectionFragment$14 outer, FLAlertDialogFragment dialog) {
        this.parent = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show(parent.activity.getSupportFragmentManager(), "invite");
    }
}
