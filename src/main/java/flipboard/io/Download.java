/*
 * Fetches a URL with OkHttp on whatever thread runs it and completes the task with the decoded
 * bitmap. An error status, a body that does not decode, or an IOException each end with null, so
 * callers get a result in every one of these cases.
 */
package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.gui.FutureTask;
import flipboard.util.Log;

import java.io.IOException;

/**
 * The download of a URL's image: it ends with the bitmap, or fails (unreachable, an error status,
 * not an image).
 */
public class Download extends FutureTask<Download, Bitmap> implements Runnable {
    private final OkHttpClient client;
    private final String url;

    Download(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful()) {
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            }
            // The body is closed for every response, successful or not, which lets OkHttp release
            // the connection.
            response.body().close();
        } catch (IOException e) {
            Log.main.warning("download of %s failed: %-E", url, e);
        }
        // finish runs after the try in every case; after an IOException the bitmap is still null.
        finish(bitmap);
    }
}
