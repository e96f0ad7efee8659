package flipboard.service;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * A file that the server publishes (config.json, ...), kept in a local copy. Each run tells the
 * observer onFileLoaded with the local copy (first run only, when there is one), then with the
 * server's file, which becomes the local copy once the observer took it; onMaintenance when the
 * server answers that it is in maintenance; onFailure when the file can't be had or the observer
 * rejects it.
 */
public class RemoteWatchedFile implements Runnable {
    public final String url;
    public final File localFile;
    final RemoteWatchedFile$Observer observer;
    /** Set while the server's file could not be loaded. */
    volatile boolean failed;
    /** When the server's file was last loaded. */
    volatile long loadedAt;
    private boolean localCopyRead;

    RemoteWatchedFile(String url, File localFile, RemoteWatchedFile$Observer observer) {
        this.url = url;
        this.localFile = localFile;
        this.observer = observer;
    }

    @Override
    public synchronized void run() {
        if (!localCopyRead && localFile.exists()) {
            try (BufferedSource source = Okio.buffer(Okio.source(localFile))) {
                observer.onFileLoaded(url, source.readByteArray(), true);
            } catch (IOException e) {
                FlipboardManager.log.warning("bad local copy of %s: %-E", url, e);
            }
        }
        localCopyRead = true;
        try {
            Response response = Flap.client.newCall(new Request.Builder().url(url).build()).execute();
            byte[] data = response.body().bytes();
            if (response.code() == 503) {
                failed = true;
                observer.onMaintenance(url);
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + response.message());
            }
            observer.onFileLoaded(url, data, false);
            try (BufferedSink sink = Okio.buffer(Okio.sink(localFile))) {
                sink.write(data);
            }
            failed = false;
            loadedAt = System.currentTimeMillis();
        } catch (IOException e) {
            failed = true;
            observer.onFailure(url);
        }
    }
}
