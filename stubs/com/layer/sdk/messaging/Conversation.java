package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the chat service SDK's conversation, as the stand-in server holds it: an id, the
 * participants' user ids and the messages, oldest first.
 */
public class Conversation {
    String id;
    List<String> participants;
    public List<Message> messages;

    /** The participants' user ids. */
    public List<String> getParticipants() {
        return participants;
    }

    /** The id. */
    public Uri getId() {
        return Uri.parse(id);
    }

    /** The last message, null in a conversation without any. */
    public Message getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
