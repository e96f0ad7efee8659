/*
 * Shows one conversation. The intent carries the conversation as JSON, and onCreate decodes it,
 * binds the views through ButterKnife, and fills the header from the first participant and the
 * user avatar from the last. Messages stream into a RecyclerView adapter. The input area and the
 * list slide up and fade in after a delay, and finishAfterTransition reverses that motion before
 * the platform finish runs. The view fields are assigned by the generated injector, so they keep
 * their names and stay non-private.
 */
package flipboard.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import flipboard.app.R;
import flipboard.gui.MessagesAdapter;
import flipboard.gui.UrlDrawable;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLConversation;
import flipboard.model.FLConversation.FLMessage;

import java.util.List;

import rx.android.view.ViewObservable;
import rx.functions.Action1;

/**
 * Targets API 21 because finishAfterTransition, overridden below, exists from that level on.
 */
@TargetApi(21)
public class ConversationActivity extends FlipboardActivity {
    /**
     * Null until onCreate decodes it from the intent.
     */
    private FLConversation conversation;

    /**
     * Writes the JSON under the "conversation" extra, and onCreate reads the same key back, so the
     * two must change together.
     */
    public static Intent createIntent(Context context, FLConversation conversation) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("conversation", JsonSerializationWrapper.toJson(conversation));
        return intent;
    }

	/**
	 * Filled by ConversationActivity$$ViewInjector during ButterKnife.inject in onCreate.
	 */
	View conversationBackground;
	ImageView conversationAvatar;
	TextView conversationName;
	ImageView userAvatar;
	RecyclerView messageList;
	View inputLayout;
	MessagesAdapter messagesAdapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        ButterKnife.inject(this);
        // Decodes the extra written by createIntent. Every step below reads this object.
        conversation = JsonSerializationWrapper.fromJson(getIntent().getStringExtra("conversation"), FLConversation.class);

        conversationBackground.setBackgroundColor(conversation.color);

        // The first participant names the conversation and supplies its avatar. An empty
        // participants list makes get(0) throw IndexOutOfBoundsException.
        conversationName.setText(conversation.participants.get(0).name);

        UrlDrawable conversationAvatarDrawable = new UrlDrawable(conversation.participants.get(0).avatar);
        conversationAvatarDrawable.makeCircular();
        conversationAvatar.setImageDrawable(conversationAvatarDrawable);

		// The last participant supplies the user avatar. With a single participant, both avatars
		// come from the same entry.
		UrlDrawable userAvatarDrawable = new UrlDrawable(conversation.participants.get(conversation.participants.size() - 1).avatar);
		userAvatarDrawable.makeCircular();
        userAvatar.setImageDrawable(userAvatarDrawable);

        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setItemAnimator(new DefaultItemAnimator());
		messagesAdapter = new MessagesAdapter(this);
        messageList.setAdapter(messagesAdapter);

		// The subscription is tied to messageList's lifetime through bindView. Each emitted batch
		// is appended to the adapter one message at a time.
		ViewObservable.bindView(messageList, conversation.messages()).subscribe(new Action1<List<FLMessage>>() {
			@Override
			public void call(List<FLMessage> newMessages) {
				for (FLMessage message : newMessages) {
					messagesAdapter.messages.add(message);
					// After each add the new index is size minus one, so every row is notified
					// separately and the DefaultItemAnimator animates it. For example, a batch of
					// 3 added to 5 existing messages notifies indices 5, 6 and 7.
					messagesAdapter.notifyItemInserted(messagesAdapter.messages.size() - 1);
				}
			}
		});

        // The input rises 100 px and the list 200 px while both fade from transparent to opaque.
        // They move together over 150 ms after a 400 ms delay.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator inputTranslationAnimatorY = ObjectAnimator.ofFloat(inputLayout, View.TRANSLATION_Y, 100, 0);
        ObjectAnimator inputAlphaAnimator = ObjectAnimator.ofFloat(inputLayout, View.ALPHA, 0.f, 1.f);
        ObjectAnimator listTranslationAnimatorY = ObjectAnimator.ofFloat(messageList, View.TRANSLATION_Y, 200, 0);
        ObjectAnimator listAlphaAnimator = ObjectAnimator.ofFloat(messageList, View.ALPHA, 0.f, 1.f);

        animatorSet.playTogether(inputTranslationAnimatorY, inputAlphaAnimator, listTranslationAnimatorY, listAlphaAnimator);
        animatorSet.setDuration(150);
        animatorSet.setStartDelay(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

	@Override
	@TargetApi(21)
    public void finishAfterTransition () {
        AnimatorSet animatorSet = new AnimatorSet();
        // Single-value animators start from each view's current translation and alpha, so the exit
        // reverses the entry even if the entry was cut short.
        ObjectAnimator inputTranslationAnimatorY = ObjectAnimator.ofFloat(inputLayout, View.TRANSLATION_Y, 100);
        ObjectAnimator inputAlphaAnimator = ObjectAnimator.ofFloat(inputLayout, View.ALPHA, 0.f);
        ObjectAnimator listTranslationAnimatorY = ObjectAnimator.ofFloat(messageList, View.TRANSLATION_Y, 200);
        ObjectAnimator listAlphaAnimator = ObjectAnimator.ofFloat(messageList, View.ALPHA, 0.f);

        animatorSet.playTogether(inputTranslationAnimatorY, inputAlphaAnimator, listTranslationAnimatorY, listAlphaAnimator);

        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The superclass finish runs only when the exit animation ends, so the views are hidden
        // before the activity transition begins.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ConversationActivity.super.finishAfterTransition();
            }
        });

        animatorSet.start();
    }
}
