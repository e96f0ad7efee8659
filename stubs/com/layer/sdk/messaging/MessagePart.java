package com.layer.sdk.messaging;

/**
 * Stand-in for the chat service SDK's message part: a piece of a message's content.
 */
public class MessagePart {
    private final byte[] data;

    MessagePart(byte[] data) {
        this.data = data;
    }

    /** The content. */
    public byte[] getData() {
        return data;
    }
}
