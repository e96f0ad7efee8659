package com.layer.sdk.listeners;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;

/**
 * Stand-in for the chat service SDK's connection listener.
 */
public interface LayerConnectionListener {
    void onConnectionConnected(LayerClient client);

    void onConnectionDisconnected(LayerClient client);

    void onConnectionError(LayerClient client, LayerException e);
}
