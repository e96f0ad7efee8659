/*
 * Observer for an account request that adopts the returned user id when it differs from the
 * current one, sets services, broadcasts FLIPBOARD_ACCOUNT_CREATED and then reports SUCCEEDED to
 * the caller with the UserInfo.
 */
package flipboard.service;

import flipboard.model.UserInfo;
import flipboard.toolbox.Observer;

class FlipboardManager$16 extends Flap$AccountRequestObserver {
    final Observer observer;
    final FlipboardManager manager;

    FlipboardManager$16(FlipboardManager flipboardManager, Observer observer) {
        this.manager = flipboardManager;
        this.observer = observer;
    }

    @Override
    public void notifySuccess(Object result) {
        UserInfo userInfo = (UserInfo) result;
        String userId = String.valueOf(userInfo.userid);
        User user = FlipboardManager.instance.user;
        if (!userId.equals(user.uid)) {
            user = new User(userId);
            FlipboardManager.instance.setUser(user);
            user.sync((Observer) null);
        }
        // The local variable already holds the new User when one was created, so services go on
        // that object directly.
        user.setServices(userInfo.myServices, userInfo.myReadLaterServices);
        // The broadcast goes out before the caller hears of success, the reverse of the order in
        // FlipboardManager$15.
        this.manager.sectionsAndAccountObservable.notifyObservers(FlipboardManager$SectionsAndAccountMessage.FLIPBOARD_ACCOUNT_CREATED, user);
        this.observer.onNotify(FlipboardManager.instance, FlipboardManager$CreateAccountMessage.SUCCEEDED, userInfo);
    }

    @Override
    public final void notifyFailure(int code, String message) {
        // The error code is dropped; only the message string reaches the caller.
        this.observer.onNotify(FlipboardManager.instance, FlipboardManager$CreateAccountMessage.FAILED, message);
    }
}
