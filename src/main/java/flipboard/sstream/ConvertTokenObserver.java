/*
 * Answers the token-conversion request. On success it passes the result's userid, udid and tuuid,
 * with the service name and categories given at creation, to the receiver's syncUser for the user.
 * On failure it only logs the message and leaves the user as it was.
 */
package flipboard.sstream;

import flipboard.model.FLObject;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.User;

import java.util.List;

/**
 * Gets the user and session a partner app's token belongs to, and syncs the app's user to them.
 */
public class ConvertTokenObserver implements Flap$TypedResultObserver<FLObject> {
    final SstreamBroadcastReceiver receiver;
    final User user;
    final String serviceName;
    final List<String> categories;

    public ConvertTokenObserver(SstreamBroadcastReceiver receiver, User user, String serviceName, List<String> categories) {
        this.receiver = receiver;
        this.user = user;
        this.serviceName = serviceName;
        this.categories = categories;
    }

    @Override
    public void notifySuccess(FLObject result) {
        receiver.syncUser(user, result.getString("userid"), result.getString("udid"), result.getString("tuuid"), serviceName, categories);
    }

    @Override
    public void notifyFailure(String message) {
        SstreamBroadcastReceiver.log.warning("token not converted: %s", message);
    }
}
