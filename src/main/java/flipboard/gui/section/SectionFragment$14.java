/*
 * Handles the result of an invite request. On success it refreshes the host user and starts a new
 * fetch of the section unless one is already running. It then shows a message built from the
 * invite title. On failure it shows a titled error message. Both paths build the dialog here and
 * post the step that shows it through the host.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.Invite;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.toolbox.Format;

class SectionFragment$14 implements Flap$TypedResultObserver {
    final Invite invite;
    final FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$14(SectionFragment sectionFragment, FlipboardActivity flipboardActivity, Invite invite) {
        this.fragment = sectionFragment;
        this.activity = flipboardActivity;
        this.invite = invite;
    }

    @Override
    public void notifySuccess(Object flr) {
        this.fragment.host.user.refresh();
        if (!this.fragment.section.isFetching()) {
            this.fragment.section.fetchNew(false, null, null);
        }
        showDialog(0, Format.format(this.activity.getString(2131361822), this.invite.title));
    }

    @Override
    public void notifyFailure(String result) {
        showDialog(2131361819, this.activity.getString(2131361818));
    }

    private void showDialog(int titleResId, String message) {
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.message = message;
        // Success passes 0 as the title id, so that dialog has no title; failure passes a positive
        // id, so it gets one.
        if (titleResId > 0) {
            dialog.setTitle(titleResId);
        }
        dialog.setPositiveButton(2131362367);
        this.fragment.host.post(new SectionFragment$14$1(this, dialog));
    }
}
