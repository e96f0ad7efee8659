/*
 * Handles the result of the service relogin screen. It clears the relogin dialog state on every
 * result, then for RESULT_OK decides whether the login switched to another account on the service
 * or refreshed the same one. After that it closes every open SectionTabletActivity.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardActivity$ActivityResultListener;
import flipboard.activities.SectionTabletActivity;

class FlipboardManager$23$1 implements FlipboardActivity$ActivityResultListener {
    final String service;
    final Account previousAccount;
    final User user;
    final FlipboardManager$23 dialogAdapter;

    FlipboardManager$23$1(FlipboardManager$23 adapter, User user, String service, Account account) {
        this.dialogAdapter = adapter;
        this.user = user;
        this.service = service;
        this.previousAccount = account;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent intent) {
        // The reset comes first, so a cancelled login also lets a later relogin dialog appear.
        this.dialogAdapter.manager.resetReloginDialog();
        // A result other than RESULT_OK leaves the account unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // previousAccount was captured before the login screen opened; this lookup reads the
        // account the login left behind.
        Account account = this.user.getAccount(this.service);
        // logged in as a different account than before
        if (this.previousAccount != null && account != null && !this.previousAccount.getUserId().equals(account.getUserId())) {
            // A different user id means a new identity on the service, so the whole service is
            // refreshed rather than the old account being updated.
            this.user.refreshService(this.service);
        } else {
            // This branch handles the same user id, and also the case where either account is
            // null.
            this.user.updateAccount(account);
        }
        FlipboardActivity.forEachActivity(SectionTabletActivity.class, new FlipboardManager$23$1$1(this));
    }
}
