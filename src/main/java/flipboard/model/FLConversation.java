/*
 * Turns Layer messaging data into JSON-serializable conversation, participant and message models.
 * The static block builds one cached LayerClient stream. The first subscriber triggers connecting,
 * authenticating and the token exchange on the io scheduler, and every later subscriber gets the
 * same client or the same error. messages() and allConversations() both start from that stream and
 * fetch Layer objects. For each object they call messageFromLayerMessage or
 * participantFromUserIds, which look up names and avatars through FlapClient.publicUserInfo, and
 * each query emits one list and completes.
 */
package flipboard.model;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerConnectionListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import flipboard.app.FlipboardApplication;
import flipboard.json.JsonSerializable;
import flipboard.model.flapresponse.LayerTokenResponse;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.internal.operators.OnSubscribeCache;
import rx.schedulers.Schedulers;

public class FLConversation extends JsonSerializable {
    /**
     * Layer conversation id as text; allConversations fills it from the conversation's id, and
     * messages() parses it back with Uri.parse to find the conversation.
     */
    public String id;
    public List<FLParticapant> participants;
    /**
     * allConversations sets this to 0; only the four-argument constructor gives it another value.
     */
    public int color;
    /**
     * Null when the Layer conversation has no last message.
     */
    public FLMessage lastMessage;

    public FLConversation() {
        super();
    }

    public FLConversation(String id, List<FLParticapant> participants, int color, FLMessage lastMessage) {
        this();
        this.id = id;
        this.participants = participants;
        this.color = color;
        this.lastMessage = lastMessage;
    }

    /**
     * Emits one list of this conversation's messages, each converted with its own publicUserInfo
     * request for the sender. Because flatMap merges the per-message streams, the list follows the
     * order in which conversions emit, not necessarily Layer's order, and one failed lookup fails
     * the whole list.
     */
    public Observable<List<FLMessage>> messages() {
        return layerClient.map(new Func1<LayerClient, List<Message>>() {
            @Override
            public List<Message> call(LayerClient layerClient) {
                return layerClient.getMessages(layerClient.getConversation(Uri.parse(id)));
            }
        }).flatMap(new Func1<List<Message>, Observable<Message>>() {
            @Override
            public Observable<Message> call(List<Message> messages) {
                return Observable.from(messages);
            }
        }).flatMap(new Func1<Message, Observable<FLMessage>>() {
            @Override
            public Observable<FLMessage> call(Message message) {
                return messageFromLayerMessage(message);
            }
        }).toList();
    }

    public static class FLParticapant extends JsonSerializable {
        public String name;
        public String avatar;

        public FLParticapant() {
            super();
        }

        public FLParticapant(String name, String avatar) {
            this();
            this.name = name;
            this.avatar = avatar;
        }
    }

    /**
     * A message's author and its text.
     */
    public static class FLMessage extends JsonSerializable {
        public FLParticapant author;
        public String message;

        public FLMessage() {
            super();
        }

        public FLMessage(FLParticapant author, String message) {
            this();
            this.author = author;
            this.message = message;
        }
    }

    /**
     * Cached stream of the connected, authenticated client, set once in the static block and
     * shared by every query in this class.
     */
    private static Observable<LayerClient> layerClient;

    static {
        // Source stream that creates a client and takes it through connection and authentication,
        // emitting it only from onAuthenticated.
        Observable<LayerClient> client = Observable.create(new Observable.OnSubscribe<LayerClient>() {
            @Override
            public void call(final Subscriber<? super LayerClient> subscriber) {
                subscriber.onStart();
                UUID appId = UUID.fromString("00000000-0000-0000-0000-000000000000");

                // The client is built with the application instance and the configured
                // notification sender id.
                final LayerClient client = LayerClient.newInstance(FlipboardApplication.instance, appId, FlipboardManager.instance.configSetting.GoogleNotificationSenderID);
                client.registerConnectionListener(new LayerConnectionListener() {
                    @Override
                    public void onConnectionConnected(LayerClient layerClient) {
                        // Authentication starts only once the connection is up.
                        layerClient.authenticate();
                    }

                    @Override
                    public void onConnectionDisconnected(LayerClient layerClient) {
                        subscriber.onError(null);
                    }

                    @Override
                    public void onConnectionError(LayerClient layerClient, LayerException e) {
                        subscriber.onError(e);
                    }
                });
                client.registerAuthenticationListener(new LayerAuthenticationListener() {
                    @Override
                    public void onAuthenticated(LayerClient layerClient, String userId) {
                        subscriber.onNext(layerClient);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDeauthenticated(LayerClient layerClient) {
                        subscriber.onError(null);
                    }

                    @Override
                    public void onAuthenticationChallenge(final LayerClient layerClient, String nonce) {
                        // Layer hands over a nonce; FlapClient exchanges it for a token, and
                        // answering the challenge with that token leads to onAuthenticated or
                        // onAuthenticationError.
                        FlapClient.getInstance().authenticateWithLayer(nonce).subscribe(new Subscriber<LayerTokenResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(LayerTokenResponse tokenResponse) {
                                layerClient.answerAuthenticationChallenge(tokenResponse.token);
                            }
                        });
                    }

                    @Override
                    public void onAuthenticationError(LayerClient layerClient, LayerException e) {
                        subscriber.onError(e);
                    }
                });
                // Connecting starts the chain; nothing is emitted until the authentication
                // callbacks fire.
                client.connect();
            }
        });
        // OnSubscribeCache subscribes to the source once, on the first subscription, and replays
        // its result to all subscribers, so connecting and authenticating run once per process.
        // subscribeOn moves that work to the io scheduler, and a cached error is replayed to later
        // subscribers too.
        layerClient = Observable.create(new OnSubscribeCache<LayerClient>(client.subscribeOn(Schedulers.io())));
    }

    /**
     * Each Layer conversation becomes one FLConversation. Its participant lookup and its converted
     * last message (null when it has none) are combined, and color is always 0 here.
     */
    public static Observable<List<FLConversation>> allConversations() {
        return layerClient.map(new Func1<LayerClient, List<Conversation>>() {
            @Override
            public List<Conversation> call(LayerClient layerClient) {
                // Only conversations that include the signed-in user's uid are listed.
                return layerClient.getConversationsWithParticipants(Arrays.asList(FlipboardManager.instance.user.uid));
            }
        }).flatMap(new Func1<List<Conversation>, Observable<Conversation>>() {
            @Override
            public Observable<Conversation> call(List<Conversation> conversations) {
                return Observable.from(conversations);
            }
        }).flatMap(new Func1<Conversation, Observable<FLConversation>>() {
            @Override
            public Observable<FLConversation> call(final Conversation conversation) {
                // zip pairs the participant lookup with the last-message conversion and emits once
                // both have emitted; just(null) keeps zip firing for a conversation with no last
                // message. The list's order follows when each zip emits.
                return Observable.zip(participantFromUserIds(conversation.getParticipants()).map(new Func1<List<FLParticapant>, FLConversation>() {
                    @Override
                    public FLConversation call(List<FLParticapant> participants) {
                        FLConversation flc = new FLConversation();
                        // Stored as the conversation URI's text so messages() can parse it back.
                        flc.id = conversation.getId().toString();
                        flc.color = 0;
                        flc.participants = participants;
                        return flc;
                    }
                }), conversation.getLastMessage() == null ? Observable.<FLMessage>just(null) : messageFromLayerMessage(conversation.getLastMessage()), new Func2<FLConversation, FLMessage, FLConversation>() {
                    @Override
                    public FLConversation call(FLConversation flConversation, FLMessage flMessage) {
                        flConversation.lastMessage = flMessage;
                        return flConversation;
                    }
                });
            }
        }).toList();
    }

    static Observable<FLMessage> messageFromLayerMessage(final Message layerMessage) {
        // One lookup for the sender, and the first returned participant becomes the author. An
        // empty reply makes get(0) throw, and map delivers that as onError.
        return participantFromUserIds(Collections.singletonList(layerMessage.getSentByUserId())).map(new Func1<List<FLParticapant>, FLMessage>() {
            @Override
            public FLMessage call(List<FLParticapant> flParticapants) {
                // Only the first message part is read, and its bytes are decoded with the platform
                // default charset.
                MessagePart part = layerMessage.getMessageParts().get(0);
                String messageText = new String(part.getData());
                return new FLMessage(flParticapants.get(0), messageText);
            }
        });
    }

    static Observable<List<FLParticapant>> participantFromUserIds(List<String> userIds) {
        // publicUserInfo answers with one item whose items list holds a user per entry. Each user
        // becomes a participant, with its title as name and its small image address as avatar, and
        // all are collected into one list.
        return FlapClient.getInstance().publicUserInfo(userIds).map(new Func1<SectionListItem, List<SectionListItem>>() {
            @Override
            public List<SectionListItem> call(SectionListItem sectionListItem) {
                return sectionListItem.items;
            }
        }).flatMap(new Func1<List<SectionListItem>, Observable<SectionListItem>>() {
            @Override
            public Observable<SectionListItem> call(List<SectionListItem> sectionListItems) {
                return Observable.from(sectionListItems);
            }
        }).map(new Func1<SectionListItem, FLParticapant>() {
            @Override
            public FLParticapant call(SectionListItem item) {
                FLParticapant flp = new FLParticapant();
                flp.name = item.title;
                flp.avatar = item.image.smallURL;
                return flp;
            }
        }).toList();
    }
}
