/*
 * Checks the conversation screen and FLConversation's data against the test backend, whose URL is
 * read once per class and used for the avatar addresses. Each test gets a freshly started app, so
 * signIn puts a user in place and waits for the config first. The helpers build a two-participant
 * conversation and an activity controller for it, and they read the centre pixel of a drawn image
 * to tell whether an avatar has loaded.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.AppTestRunner;
import flipboard.model.FLConversation;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationActivityTest {
    private static String url;

    @BeforeClass
    public static void startBackend() throws Exception {
        url = AppTestRunner.backend().url();
    }

    @Before
    public void signIn() throws Exception {
        // Sets the user directly instead of signing in through the backend.
        FlipboardManager.instance.user = new User("1");
        AppTestRunner.await(() -> FlipboardManager.instance.configSetting != null);
    }

    private static FLConversation conversation(String id) {
        return new FLConversation(id, Arrays.asList(new FLConversation.FLParticapant("Ben Writer", url + "/images/ben.png"),
                new FLConversation.FLParticapant("Ada Reader", url + "/images/ada.png")), 0xffd8e4f0, null);
    }

    private static ActivityController<ConversationActivity> open(FLConversation conversation) {
        return Robolectric.buildActivity(ConversationActivity.class, ConversationActivity.createIntent(RuntimeEnvironment.getApplication(), conversation));
    }

    /** The colour in the middle of the image view's drawable. */
    private static int middle(ImageView view) {
        // The drawable is drawn at its current bounds into a 48 by 48 bitmap, and the pixel at
        // (24, 24) is read; 0 means fully transparent, so nothing has been drawn there yet.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    @Test
    public void allConversationsGivesEachWithParticipantsAndLastMessage() {
        List<FLConversation> all = FLConversation.allConversations().toBlocking().single();
        all.sort(Comparator.comparing(conversation -> conversation.id));
        assertEquals(2, all.size());
        // Concatenation prints a null last message as "null", which is how this line checks that
        // there is none.
        assertEquals("chat://conversations/3 Ben Writer null", all.get(1).id + " " + all.get(1).participants.get(0).name + " " + all.get(1).lastMessage);
        FLConversation conversation = all.get(0);
        assertEquals("chat://conversations/1", conversation.id);
        assertEquals("Ben Writer " + url + "/images/ben.png", conversation.participants.get(0).name + " " + conversation.participants.get(0).avatar);
        assertEquals("Ada Reader " + url + "/images/ada.png", conversation.participants.get(1).name + " " + conversation.participants.get(1).avatar);
        assertEquals("Ben Writer: Lunch at noon?", conversation.lastMessage.author.name + ": " + conversation.lastMessage.message);
    }

    @Test
    public void showsTheParticipantBothAvatarsAndTheMessagesOneInsertionEach() throws Exception {
        ActivityController<ConversationActivity> controller = open(conversation("chat://conversations/1")).create();
        ConversationActivity activity = controller.get();
        List<Integer> inserted = new ArrayList<>();
        // Registered after create but before start, the observer misses nothing the screen inserts
        // from start on, and it records each insertion as its start and then its count.
        activity.messagesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(Arrays.asList(start, count));
            }
        });
        controller.start().resume().visible();
        AppTestRunner.await(() -> {
            // Running the main looper inside the condition lets results posted from other threads
            // reach the screen between polls.
            shadowOf(Looper.getMainLooper()).idle();
            // Six numbers mean three insertions, and both avatars must also have drawn something.
            return inserted.size() == 6 && middle(activity.conversationAvatar) != 0 && middle(activity.userAvatar) != 0;
        });
        // The pairs (0, 1), (1, 1) and (2, 1) mean three messages, each inserted alone at the next
        // position.
        assertEquals(Arrays.asList(0, 1, 1, 1, 2, 1), inserted);
        assertEquals("Ben Writer", activity.conversationName.getText().toString());
        assertEquals(0xffd8e4f0, ((ColorDrawable) activity.conversationBackground.getBackground()).getColor());
        assertEquals(0xff3a6fe8, middle(activity.conversationAvatar));
        assertEquals(0xffe8833a, middle(activity.userAvatar));
        // The second row shows its message as "author: text".
        assertEquals("Ada Reader: Yes, they look great.", ((TextView) activity.messageList.getChildAt(1)).getText().toString());
    }

    @Test
    public void unknownConversationLeavesTheListEmptyAndTheScreenOpen() {
        FLConversation conversation = conversation("chat://conversations/none");
        ConversationActivity activity = open(conversation).setup().get();
        // The model's own fetch for an unknown conversation emits an empty list, not an error.
        assertTrue(conversation.messages().toBlocking().single().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.messagesAdapter.getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void finishAfterTransitionRunsTheExitAnimationThenFinishes() {
        ConversationActivity activity = open(conversation("chat://conversations/1")).setup().get();
        // A second of looper time lets the screen settle with the input fully opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.inputLayout.getAlpha(), 0);
        activity.finishAfterTransition();
        // finishAfterTransition only starts the exit animation, so the activity is not finishing
        // yet.
        assertFalse(activity.isFinishing());
        // Within 200 ms the input fades out, the list moves down by 200 and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0f, activity.inputLayout.getAlpha(), 0);
        assertEquals(200f, activity.messageList.getTranslationY(), 0);
        assertTrue(activity.isFinishing());
    }
}
