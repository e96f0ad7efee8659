/*
 * Reads the API clients file and looks up the client id for the given device key under "device".
 * The id, or null when it is absent, is stored on the manager. The observer hears success only
 * when an id was found; with no id it is not called. Failure and maintenance both pass the url to
 * its failure callback.
 */
package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLObject;

import java.io.IOException;

class FlipboardManager$34 implements RemoteWatchedFile$Observer {
    final String deviceKey;
    final Flap$TypedResultObserver observer;
    final FlipboardManager manager;

    FlipboardManager$34(FlipboardManager manager, String deviceKey, Flap$TypedResultObserver typedResultObserver) {
        this.manager = manager;
        this.deviceKey = deviceKey;
        this.observer = typedResultObserver;
    }

    @Override
    public final void onFileLoaded(String url, byte[] data, boolean fromLocalCache) throws IOException {
        FLObject obj = JsonSerializationWrapper.fromJson(data, FLObject.class);
        if (obj == null) {
            // Throwing here leaves apiClientId unchanged and calls no observer method.
            throw new IOException("Bad data in apiClients.json");
        }
        String apiClientId = null;
        if (obj.has("device")) {
            FLObject deviceObj = obj.getObject("device");
            if (deviceObj.has(this.deviceKey)) {
                apiClientId = deviceObj.getString(this.deviceKey);
            }
        }
        this.manager.apiClientId = apiClientId;
        if (this.manager.apiClientId != null && this.observer != null) {
            // The observer receives the whole parsed object, not just the id; the id is read from
            // the manager.
            this.observer.notifySuccess(obj);
        }
    }

    @Override
    public final void onFailure(String url) {
        FlipboardManager.log.warning("fail loading apiClients: %s", url);
        if (this.observer != null) {
            this.observer.notifyFailure(url);
        }
    }

    @Override
    public final void onMaintenance(String url) {
        FlipboardManager.log.warning("fail loading apiClients, maintenance: %s", url);
        if (this.observer != null) {
            this.observer.notifyFailure(url);
        }
    }
}
