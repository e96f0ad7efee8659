package com.layer.sdk;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerConnectionListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the chat service SDK's client. It talks to the stand-in server (at the system
 * property flap.baseUrl, default http://localhost:8080): connect opens a connection,
 * authenticate asks for a challenge (nonce), and the answer, an identity token that the app's
 * backend issued for that nonce, signs the user in and fetches the user's conversations, which
 * the queries then read. Listeners are called on the calling thread.
 */
public class LayerClient {
    private static final OkHttpClient http = new OkHttpClient();
    private static final Gson gson = new Gson();
    private final List<LayerConnectionListener> connectionListeners = new ArrayList<>();
    private final List<LayerAuthenticationListener> authenticationListeners = new ArrayList<>();
    private String connection;
    private List<Conversation> conversations = Collections.emptyList();

    /** A client of the app (its id) that receives notifications from the sender id. */
    public static LayerClient newInstance(Context context, UUID appId, String notificationSenderId) {
        return new LayerClient();
    }

    public void registerConnectionListener(LayerConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.add(listener);
    }

    /** Connects. */
    public void connect() {
        try {
            connection = (String) get(Map.class, "/layer/connect").get("connection");
        } catch (LayerException e) {
            for (LayerConnectionListener listener : connectionListeners) {
                listener.onConnectionError(this, e);
            }
            return;
        }
        for (LayerConnectionListener listener : connectionListeners) {
            listener.onConnectionConnected(this);
        }
    }

    /** Authenticates: the listeners get the challenge. */
    public void authenticate() {
        try {
            String nonce = (String) get(Map.class, "/layer/challenge", "connection", connection).get("nonce");
            for (LayerAuthenticationListener listener : authenticationListeners) {
                listener.onAuthenticationChallenge(this, nonce);
            }
        } catch (LayerException e) {
            authenticationFailed(e);
        }
    }

    /** Answers the challenge with the identity token; the user's conversations are fetched. */
    public void answerAuthenticationChallenge(String identityToken) {
        try {
            String userId = (String) get(Map.class, "/layer/authenticate", "connection", connection, "token", identityToken).get("userId");
            conversations = Arrays.asList(get(Conversation[].class, "/layer/conversations", "connection", connection));
            for (LayerAuthenticationListener listener : authenticationListeners) {
                listener.onAuthenticated(this, userId);
            }
        } catch (LayerException e) {
            authenticationFailed(e);
        }
    }

    private void authenticationFailed(LayerException e) {
        for (LayerAuthenticationListener listener : authenticationListeners) {
            listener.onAuthenticationError(this, e);
        }
    }

    /** The conversation of the id, null if the user has none such. */
    public Conversation getConversation(Uri id) {
        for (Conversation conversation : conversations) {
            if (conversation.getId().equals(id)) {
                return conversation;
            }
        }
        return null;
    }

    /** The conversation's messages (none for no conversation). */
    public List<Message> getMessages(Conversation conversation) {
        return conversation == null ? Collections.<Message>emptyList() : conversation.messages;
    }

    /** The user's conversations that have all these participants. */
    public List<Conversation> getConversationsWithParticipants(List<String> participants) {
        List<Conversation> found = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation.getParticipants().containsAll(participants)) {
                found.add(conversation);
            }
        }
        return found;
    }

    /** The server's answer to the request (query: name, value, ...); a refusal is a LayerException. */
    private static <T> T get(Class<T> type, String path, String... query) throws LayerException {
        HttpUrl.Builder url = HttpUrl.parse(System.getProperty("flap.baseUrl", "http://localhost:8080") + path).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        try {
            Response response = http.newCall(new Request.Builder().url(url.build()).build()).execute();
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new LayerException(path + ": " + response.code() + " " + body);
            }
            return gson.fromJson(body, type);
        } catch (IOException e) {
            throw new LayerException(path + ": " + e);
        }
    }
}
