package flipboard.io;

import com.squareup.okhttp.OkHttpClient;

/**
 * Downloads images from their URLs, each on its own thread.
 */
public class DownloadManager {
    public static final DownloadManager instance = new DownloadManager();
    final OkHttpClient client = new OkHttpClient();

    /** Starts the download of the URL's image. The two flags are the callers' options; none changes a download yet. */
    public Download download(String url, boolean flag1, boolean flag2) {
        Download download = new Download(client, url);
        new Thread(download, "download " + url).start();
        return download;
    }
}
