/*
 * Replaces the manager's popular searches with the parsed file, which becomes null if parsing
 * returns null; failure and maintenance only log.
 */
package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigPopularSearches;

class FlipboardManager$32 implements RemoteWatchedFile$Observer {
    final FlipboardManager manager;

    FlipboardManager$32(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFileLoaded(String url, byte[] data, boolean fromLocalCache) {
        this.manager.popularSearches = JsonSerializationWrapper.fromJson(data, ConfigPopularSearches.class);
    }

    @Override
    public final void onFailure(String url) {
        FlipboardManager.log.warning("fail loading popularSearches: %s", url);
    }

    @Override
    public final void onMaintenance(String url) {
        FlipboardManager.log.warning("fail loading popularSearches, maintenance: %s", url);
    }
}
