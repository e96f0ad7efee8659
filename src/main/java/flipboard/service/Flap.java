package flipboard.service;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.json.JsonSerializationWrapper;

import java.io.IOException;

/**
 * The app's client of its backend. Requests are built against the base URL that the system
 * property {@value #URL_PROPERTY} gives (default {@value #DEFAULT_URL}).
 */
public class Flap {
    public static final String URL_PROPERTY = "flap.baseUrl";
    static final String DEFAULT_URL = "http://localhost:8080";
    static final OkHttpClient client = new OkHttpClient();

    public static String baseUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }

    /** Posts the form (name, value, name, value, ...) to path; the answer, read as type, goes to the observer. */
    static <T> void post(String path, final Class<T> type, final Flap$TypedResultObserver<T> observer, String... form) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        client.newCall(new Request.Builder().url(baseUrl() + path).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                observer.notifyFailure(String.valueOf(e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    observer.notifySuccess(read(response, type));
                } catch (IOException e) {
                    observer.notifyFailure(e.getMessage());
                }
            }
        });
    }

    /** The answer read as type; an error status or an answer that is not such JSON is an IOException. */
    static <T> T read(Response response, Class<T> type) throws IOException {
        T result = JsonSerializationWrapper.fromJson(response.body().bytes(), type);
        if (!response.isSuccessful() || result == null) {
            throw new IOException(response.request().urlString() + ": " + response.code() + " " + response.message());
        }
        return result;
    }
}
