package flipboard.service;

import java.io.IOException;

/**
 * Told what came of loading a {@link RemoteWatchedFile}. Throwing from onFileLoaded rejects the data.
 */
public interface RemoteWatchedFile$Observer {
    void onFileLoaded(String url, byte[] data, boolean fromLocalCache) throws IOException;

    void onFailure(String url);

    void onMaintenance(String url);
}
