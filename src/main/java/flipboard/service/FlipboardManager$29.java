/*
 * Loads the remote config file. It parses it into a generic object and merges in the overrides for
 * the current idiom, the China variant and the Kindle or Nook store. It then turns the result into
 * the typed config setting and tells the manager that config is loaded. The load and failure
 * callbacks clear the manager's maintenance flag, and the maintenance callback sets it.
 */
package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigSetting;
import flipboard.model.FLObject;
import flipboard.util.Log;

import java.io.IOException;

class FlipboardManager$29 implements RemoteWatchedFile$Observer {
    final FlipboardManager manager;

    FlipboardManager$29(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFileLoaded(String url, byte[] data, boolean fromLocalCache) throws IOException {
        // The flag is cleared before parsing, so an invalid file still leaves it false.
        this.manager.inMaintenance = false;
        FLObject obj = JsonSerializationWrapper.fromJson(data, FLObject.class);
        if (obj == null) {
            throw new IOException("Invalid config.json");
        }
        if (obj.has("idioms")) {
            FLObject idiomsObj = obj.getObject("idioms");
            if (idiomsObj.has(this.manager.idiom)) {
                // Keys in the idiom block overwrite same-named top-level keys; the "idioms" block
                // is removed only when it held the current idiom, otherwise it stays in the
                // object.
                obj.putAll(idiomsObj.getObject(this.manager.idiom));
                obj.remove("idioms");
            }
        }
        if (FlipboardManager.isChina && obj.has("variants")) {
            FLObject variantsObj = obj.getObject("variants");
            if (variantsObj.has("china")) {
                obj.putAll(variantsObj.getObject("china"));
                obj.remove("variants");
            }
        }
        String appStoreKey = null;
        if (FlipboardManager.isKindle) {
            appStoreKey = "kindle";
        } else if (FlipboardManager.isNook) {
            appStoreKey = "nook";
        }
        // The dotted key, for example "stores.kindle", is passed to has and getObject as one
        // string.
        if (appStoreKey != null && obj.has(new StringBuilder("stores.").append(appStoreKey).toString())) {
            obj.putAll(obj.getObject(new StringBuilder("stores.").append(appStoreKey).toString()));
            obj.remove("stores");
        }
        // Round-trips through JSON to convert the merged generic object into ConfigSetting.
        this.manager.configSetting = JsonSerializationWrapper.fromJson(JsonSerializationWrapper.toJson(obj), ConfigSetting.class);
        this.manager.onConfigLoaded();
        // The user refresh runs after configSetting is replaced and onConfigLoaded has run.
        if (this.manager.user != null && this.manager.user.needsRefresh()) {
            this.manager.refreshUser(this.manager.user);
        }
    }

    @Override
    public final void onFailure(String url) {
        this.manager.inMaintenance = false;
        Log.main.warning("fail loading config: %s", url);
    }

    @Override
    public final void onMaintenance(String url) {
        this.manager.inMaintenance = true;
        Log.main.warning("fail loading config, maintenance: %s", url);
    }
}
