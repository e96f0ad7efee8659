package com.layer.sdk.messaging;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the chat service SDK's message, as the stand-in server holds it: a sender and a text.
 */
public class Message {
    String sender;
    String text;

    /** The sender's user id. */
    public String getSentByUserId() {
        return sender;
    }

    /** The parts: one, the text. */
    public List<MessagePart> getMessageParts() {
        return Collections.singletonList(new MessagePart(text.getBytes(StandardCharsets.UTF_8)));
    }
}
