package com.layer.sdk.exceptions;

/**
 * Stand-in for the chat service SDK's error: why a connection, an authentication or a request failed.
 */
public class LayerException extends Exception {
    public LayerException(String message) {
        super(message);
    }
}
