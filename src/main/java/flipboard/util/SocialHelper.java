package flipboard.util;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.Commentary;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.service.Flap;
import flipboard.service.Flap$CommentaryObserver;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An item's social actions: its comments, sharing, liking and flipping it into a magazine; invitations
 * to contribute to a magazine.
 */
public class SocialHelper {
    /** Fetches the item's commentary and shows its comments in a dialog. */
    public static void showComments(final FlipboardActivity activity, Section section, final FeedItem item) {
        FlipboardManager.instance.fetchCommentary(FlipboardManager.instance.user, Collections.singletonList(item), new Flap$CommentaryObserver() {
            @Override
            public void notifySuccess(Object result) {
                FlipboardManager.instance.postOnMainThread(() -> {
                    List<String> comments = new ArrayList<>();
                    for (Commentary commentary : item.commentary == null ? new ArrayList<Commentary>() : item.commentary.commentary) {
                        comments.add(commentary.text);
                    }
                    FLAlertDialogFragment dialog = new FLAlertDialogFragment();
                    dialog.setTitle(R.string.comments_title);
                    dialog.message = comments.isEmpty() ? activity.getString(R.string.no_comments) : TextUtils.join("\n", comments);
                    dialog.setPositiveButton(R.string.ok_button);
                    dialog.show(activity.getSupportFragmentManager(), "comments");
                });
            }

            @Override
            public void notifyFailure(String message) {
                // the fetch tries again, and tells its success here
            }
        });
    }

    /** Offers the item's URL to the apps that share text. */
    public static void share(FeedItem item, Section section, FlipboardActivity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, item.getTitle()).putExtra(Intent.EXTRA_TEXT, item.sourceURL);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_title)));
    }

    /** Likes the item, or unlikes a liked one, at once; the backend is told, and a refusal undoes it. */
    public static void toggleLike(final FeedItem item, final FlipboardActivity activity, Section section) {
        final boolean like = !item.isLiked();
        item.setLiked(like);
        Flap.post("/v1/social/like", FLObject.class, reply(activity, 0, R.string.like_failed, () -> item.setLiked(!like)),
                "userid", FlipboardManager.instance.user.uid, "oid", item.id, "like", String.valueOf(like));
    }

    /** Flips the item into the user's first magazine. */
    public static void flipItem(FlipboardActivity activity, View root, Section section, FeedItem item, UsageEvent$FlipItemNavFrom navFrom) {
        User user = FlipboardManager.instance.user;
        if (user.magazines == null || user.magazines.isEmpty()) {
            FLToast.showError(activity, activity.getString(R.string.flip_no_magazine));
            return;
        }
        String magazine = user.magazines.get(0).magazineTarget;
        Flap.post("/v1/social/flip", FLObject.class, reply(activity, R.string.flip_done, R.string.flip_failed, null),
                "userid", user.uid, "target", magazine, "oid", item.id, "url", item.sourceURL);
        new UsageEvent(UsageEvent$EventAction.flip, UsageEvent$EventCategory.general).setEventData(UsageEvent$CommonEventData.nav_from, navFrom)
                .setEventData(UsageEvent$CommonEventData.magazine_id, magazine).send();
    }

    /** Offers the invitation to contribute to the magazine (title), from the account's name, with its link and code, to the apps that send text. */
    public static void inviteContributor(FlipboardActivity activity, String accountName, String sectionTitle, String url, String code) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.invite_subject_format, accountName, sectionTitle))
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_text_format, sectionTitle, url, code));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.invite_title)));
    }

    /** Shows the backend's answer on the main thread: done (0: nothing) or failed, after undo (may be null). */
    private static Flap$TypedResultObserver<FLObject> reply(final FlipboardActivity activity, final int done, final int failed, final Runnable undo) {
        return new Flap$TypedResultObserver<FLObject>() {
            @Override
            public void notifySuccess(FLObject result) {
                if (done != 0) {
                    FlipboardManager.instance.postOnMainThread(() -> FLToast.makeText(activity, activity.getString(done), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void notifyFailure(String message) {
                FlipboardManager.instance.postOnMainThread(() -> {
                    if (undo != null) {
                        undo.run();
                    }
                    FLToast.showError(activity, activity.getString(failed));
                });
            }
        };
    }
}
