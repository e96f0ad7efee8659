/*
 * Observer for a create-account request. On success, it switches to a new User if the returned id
 * differs from the current uid, copies services and magazines onto manager.user, tells the caller
 * SUCCEEDED and then broadcasts FLIPBOARD_ACCOUNT_CREATED. On failure, it picks a message and
 * chooses FAILED_WITH_MESSAGE or FAILED.
 */
package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.model.UserInfo;
import flipboard.toolbox.Observer;
import flipboard.util.Log;

class FlipboardManager$15 extends Flap$AccountRequestObserver {
    final Observer observer;
    final FlipboardManager manager;

    FlipboardManager$15(FlipboardManager flipboardManager, Observer observer) {
        this.manager = flipboardManager;
        this.observer = observer;
    }

    @Override
    public void notifySuccess(Object result) {
        UserInfo userInfo = (UserInfo) result;
        String userId = String.valueOf(userInfo.userid);
        // A matching uid keeps the existing User object and skips the sync.
        if (!userId.equals(this.manager.user.uid)) {
            User user = new User(userId);
            this.manager.setUser(user);
            user.sync((Observer) null);
        }
        // This reads manager.user again, so it sees whatever setUser stored.
        this.manager.user.setServices(userInfo.myServices, userInfo.myReadLaterServices);
        this.manager.user.setMagazines(userInfo.magazines);
        this.observer.onNotify(this.manager, FlipboardManager$CreateAccountMessage.SUCCEEDED, null);
        this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.FLIPBOARD_ACCOUNT_CREATED, this.manager.user);
    }

    @Override
    public final void notifyFailure(int code, String message) {
        String text;
        Log.main.warning("failure [%s]: %s", code, message);
        if (NetworkManager.instance.isConnected()) {
            text = message;
        } else {
            // When offline, the server message is replaced with a fixed resource string and the
            // code is forced to 0, so the caller always gets FAILED_WITH_MESSAGE.
            text = this.manager.appContext.getResources().getString(2131362333);
            code = 0;
        }
        // A server code of 0 while connected also takes this branch, with the server's own
        // message.
        if (code == 0) {
            this.observer.onNotify(this.manager, FlipboardManager$CreateAccountMessage.FAILED_WITH_MESSAGE, text);
        } else {
            this.observer.onNotify(this.manager, FlipboardManager$CreateAccountMessage.FAILED, text);
        }
    }
}
