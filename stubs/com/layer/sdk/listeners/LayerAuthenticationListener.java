package com.layer.sdk.listeners;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;

/**
 * Stand-in for the chat service SDK's authentication listener: the challenge's nonce goes to the
 * app, whose backend turns it into an identity token for the client to answer with.
 */
public interface LayerAuthenticationListener {
    void onAuthenticated(LayerClient client, String userId);

    void onDeauthenticated(LayerClient client);

    void onAuthenticationChallenge(LayerClient client, String nonce);

    void onAuthenticationError(LayerClient client, LayerException e);
}
