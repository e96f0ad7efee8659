package flipboard.service;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLObject;
import flipboard.model.UserInfo;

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
    public static <T> void post(String path, final Class<T> type, final Flap$TypedResultObserver<? super T> observer, String... form) {
        enqueue(path, form, new Callback() {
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

    /** Posts a sign-in or account request: the answer is a UserInfo, or an error (code and message). */
    static void post(String path, final Flap$AccountRequestObserver observer, String... form) {
        enqueue(path, form, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                observer.notifyFailure(-1, String.valueOf(e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                byte[] body = response.body().bytes();
                Flap$ErrorData error = JsonSerializationWrapper.fromJson(body, Flap$ErrorData.class);
                if (response.code() == 503) {
                    observer.notifyServiceUnavailable();
                } else if (response.isSuccessful()) {
                    observer.notifySuccess(JsonSerializationWrapper.fromJson(body, UserInfo.class));
                } else {
                    observer.notifyFailure(error == null ? -1 : error.code, error == null ? response.message() : error.message);
                }
            }
        });
    }

    private static void enqueue(String path, String[] form, Callback callback) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        client.newCall(new Request.Builder().url(baseUrl() + path).post(body.build()).build()).enqueue(callback);
    }

    /** The answer read as type; an error status or an answer that is not such JSON is an IOException. */
    static <T> T read(Response response, Class<T> type) throws IOException {
        T result = JsonSerializationWrapper.fromJson(response.body().bytes(), type);
        if (!response.isSuccessful() || result == null) {
            throw new IOException(response.request().urlString() + ": " + response.code() + " " + response.message());
        }
        return result;
    }

    /** Asks the backend whose a service's sign-in token (from another app) is. */
    public static class ConvertTokenRequest {
        final User user;

        public ConvertTokenRequest(FlipboardManager manager, User user) {
            this.user = user;
        }

        /** The observer gets the token's user id and session ids (userid, udid, tuuid). */
        public void convert(String token, Flap$TypedResultObserver<FLObject> observer) {
            post("/v1/flipboard/convertToken", FLObject.class, observer, "token", token, "userid", user.uid);
        }
    }
}
