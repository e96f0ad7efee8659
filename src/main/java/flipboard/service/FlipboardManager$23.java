/*
 * Dialog adapter for the relogin prompt. The positive button opens ServiceLoginActivity for the
 * service and registers FlipboardManager$23$1 for its result. The negative button and cancel both
 * call resetReloginDialog right away, while the positive path resets it only when the login result
 * arrives.
 */
package flipboard.service;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.FLDialogAdapter;

class FlipboardManager$23 extends FLDialogAdapter {
    final String service;
    final FlipboardActivity activity;
    final FlipboardManager manager;

    FlipboardManager$23(FlipboardManager flipboardManager, String service, FlipboardActivity flipboardActivity) {
        this.manager = flipboardManager;
        this.service = service;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialogFragment) {
        super.onPositiveClicked(dialogFragment);
        // The User and its current account for the service are read before the login starts, so
        // the result listener can compare them with the account that exists afterward.
        User user = FlipboardManager.instance.user;
        String service = this.service;
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", service);
        intent.putExtra("viewSectionAfterSuccess", true);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginRelogin");
        // Request code 200 together with the listener routes the login result back to
        // FlipboardManager$23$1.
        this.activity.startActivityForResult(intent, 200, new FlipboardManager$23$1(this, user, service, user.getAccount(service)));
    }

    @Override
    public final void onNegativeClicked(DialogFragment dialogFragment) {
        super.onNegativeClicked(dialogFragment);
        this.manager.resetReloginDialog();
    }

    @Override
    public final void onCanceled(DialogFragment dialogFragment) {
        super.onCanceled(dialogFragment);
        this.manager.resetReloginDialog();
    }
}
