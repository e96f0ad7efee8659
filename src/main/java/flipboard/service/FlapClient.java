package flipboard.service;

import android.text.TextUtils;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import flipboard.model.FLObject;
import flipboard.model.SectionListItem;
import flipboard.model.flapresponse.LayerTokenResponse;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The backend's calls as rx Observables: a call runs when subscribed, on the subscribing thread,
 * and emits the answer read as its type (an error status is an IOException).
 */
public class FlapClient {
    private static final FlapClient instance = new FlapClient();

    public static FlapClient getInstance() {
        return instance;
    }

    /** An identity token for the chat service's challenge (nonce), for the current user. */
    public Observable<LayerTokenResponse> authenticateWithLayer(String challenge) {
        return get(LayerTokenResponse.class, "/v1/social/layerAuthenticate", "nonce", challenge, "userid", FlipboardManager.instance.user.uid);
    }

    /** One item whose items are the users' public infos (name as title, avatar as image). */
    public Observable<SectionListItem> publicUserInfo(List<String> userIds) {
        return get(SectionListItem.class, "/v1/social/publicUserInfo", "userid", TextUtils.join(",", userIds));
    }

    /** A new link (url) that invites its reader to contribute to the magazine, with its invitation code (code). */
    public Observable<FLObject> magazineInviteLink(String magazineTarget) {
        return get(FLObject.class, "/v1/social/magazineInviteLink", "target", magazineTarget, "userid", FlipboardManager.instance.user.uid);
    }

    private <T> Observable<T> get(final Class<T> type, String path, String... query) {
        HttpUrl.Builder url = HttpUrl.parse(Flap.baseUrl() + path).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        final Request request = new Request.Builder().url(url.build()).build();
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(Flap.read(Flap.client.newCall(request).execute(), type));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
