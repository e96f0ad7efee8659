package flipboard.sstream;

import flipboard.service.User;
import flipboard.service.User$Message;
import flipboard.toolbox.Observer;

/**
 * After the first sync of a user who got its uid from the partner app, adds the section of the
 * service signed in to.
 */
public class UserSyncObserver implements Observer {
    final SstreamBroadcastReceiver receiver;
    final User user;
    final String serviceName;

    public UserSyncObserver(SstreamBroadcastReceiver receiver, User user, String serviceName) {
        this.receiver = receiver;
        this.user = user;
        this.serviceName = serviceName;
    }

    @Override
    public void onNotify(Object source, Object message, Object arg) {
        if (message == User$Message.SYNC_SUCCEEDED) {
            receiver.addServiceSection(user, serviceName, "sstream_default");
        }
    }
}
