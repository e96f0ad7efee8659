/*
 * Observer for an update-account request on the current user. On success, it stores the returned
 * services and magazines, passes the same User to setUser again, starts a sync, tells the caller
 * SUCCEEDED and broadcasts FLIPBOARD_ACCOUNT_UPDATED. On failure, it follows the same message and
 * code rules as account creation.
 */
package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.model.UserInfo;
import flipboard.toolbox.Observer;
import flipboard.util.Log;

public class FlipboardManager$18 extends Flap$AccountRequestObserver {
    final Observer observer;
    final FlipboardManager manager;

    public FlipboardManager$18(FlipboardManager flipboardManager, Observer observer) {
        this.manager = flipboardManager;
        this.observer = observer;
    }

    @Override
    public void notifySuccess(Object result) {
        UserInfo userInfo = (UserInfo) result;
        // No user id comparison is made; the returned data always goes onto the existing user.
        this.manager.user.setServices(userInfo.myServices, userInfo.myReadLaterServices);
        this.manager.user.setMagazines(userInfo.magazines);
        // setUser is called with the same User object, after its fields have been updated.
        this.manager.setUser(this.manager.user);
        this.manager.user.sync((Observer) null);
        this.observer.onNotify(this.manager, FlipboardManager$UpdateAccountMessage.SUCCEEDED, null);
        this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.FLIPBOARD_ACCOUNT_UPDATED, this.manager.user);
    }

    @Override
    public final void notifyFailure(int code, String message) {
        String text;
        Log.main.warning("failure [%s]: %s", code, message);
        if (NetworkManager.instance.isConnected()) {
            text = message;
        } else {
            // Offline failures get a fixed resource string and code 0, which selects
            // FAILED_WITH_MESSAGE.
            text = this.manager.appContext.getResources().getString(2131362333);
            code = 0;
        }
        if (code == 0) {
            this.observer.onNotify(this.manager, FlipboardManager$UpdateAccountMessage.FAILED_WITH_MESSAGE, text);
        } else {
            this.observer.onNotify(this.manager, FlipboardManager$UpdateAccountMessage.FAILED, text);
        }
    }
}
