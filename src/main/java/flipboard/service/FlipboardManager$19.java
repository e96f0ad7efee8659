/*
 * Observer for a login request. On success, it always builds a new User from the returned id,
 * fills in services and magazines, installs it, refreshes it and starts a sync; success is
 * reported to the caller only when that sync ends, through FlipboardManager$19$1. Failures and an
 * unavailable service are mapped to a LoginMessage with a resource string.
 */
package flipboard.service;

import android.content.res.Resources;

import flipboard.io.NetworkManager;
import flipboard.model.UserInfo;
import flipboard.toolbox.Observer;

class FlipboardManager$19 extends Flap$AccountRequestObserver {
    final Observer observer;
    final FlipboardManager manager;

    FlipboardManager$19(FlipboardManager flipboardManager, Observer observer) {
        this.manager = flipboardManager;
        this.observer = observer;
    }

    @Override
    public final void notifyServiceUnavailable() {
        this.observer.onNotify(this.manager, FlipboardManager$LoginMessage.FAILED, this.manager.appContext.getResources().getString(2131362658));
    }

    @Override
    public void notifySuccess(Object result) {
        UserInfo userInfo = (UserInfo) result;
        // Unlike the account-creation observers, no uid comparison is made here; a login always
        // replaces the User object.
        User user = new User(String.valueOf(userInfo.userid));
        user.setServices(userInfo.myServices, userInfo.myReadLaterServices);
        user.setMagazines(userInfo.magazines);
        this.manager.setUser(user);
        user.refresh();
        user.sync(new FlipboardManager$19$1(this));
    }

    @Override
    public final void notifyFailure(int code, String message) {
        Resources resources = this.manager.appContext.getResources();
        // Codes 1102 and 1107 get their own fixed message and return early, so they never reach
        // the network check.
        if (code == 1102 || code == 1107) {
            this.observer.onNotify(this.manager, FlipboardManager$LoginMessage.FAILED, resources.getString(2131362147));
            return;
        }
        if (code == 2100) {
            // Code 2100 sends SWITCHAROO with no data instead of a failure.
            this.observer.onNotify(this.manager, FlipboardManager$LoginMessage.SWITCHAROO, null);
        } else if (NetworkManager.instance.isConnected()) {
            this.observer.onNotify(this.manager, FlipboardManager$LoginMessage.FAILED, resources.getString(2131362378));
        } else {
            this.observer.onNotify(this.manager, FlipboardManager$LoginMessage.FAILED, resources.getString(2131362075));
        }
    }
}
