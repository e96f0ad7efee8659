/*
 * Opens section screens against the test backend and checks how SectionFragment turns feed items
 * into pages. It covers magazine covers, pages built as they are shown up to an end page, and
 * empty-profile notices. It also covers ad pages and their hotspots, refresh, the toolbar's like
 * mark, audio items, invitations, sharing, pagination error reports and the item debug menu. Each
 * test opens its screen through open, and every wait advances the main looper's clock, so delayed
 * work runs too. Pages are compared as strings built by pages, and some backend changes are undone
 * in finally blocks.
 */
package flipboard.gui.section;

import static flipboard.service.audio.FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED;
import static flipboard.service.audio.FLAudioManager$AudioMessage.PLAYER_ERROR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;
import flipboard.AppTestRunner;
import flipboard.activities.JsonExplorerActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.flipping.FlippingContainer;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.cover.SectionCover;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.service.FLAdManager$Message;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLMediaPlayer$PlayerState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class SectionFragmentTest {
    private static Backend backend;
    private ActivityController<SectionTabletActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    private static void until(BooleanSupplier condition) throws Exception {
        AppTestRunner.await(() -> {
            // idleFor moves the main looper's clock forward 20 ms on each poll, running delayed
            // tasks as well as ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The section's screen (extras: name, value, ...) once its first pages are added. */
    private SectionFragment open(String sectionId, String... extras) throws Exception {
        Intent intent = new Intent().putExtra("sectionId", sectionId);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(SectionTabletActivity.class, intent).setup();
        SectionFragment fragment = (SectionFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.section_pages);
        // The wait also ends for a complete feed with no groups, which lets empty sections be
        // opened.
        until(() -> fragment.section.isFeedComplete() || !fragment.groups.isEmpty());
        return fragment;
    }

    /** The ids of each page's items; pages apart by |. */
    private static String pages(SectionFragment fragment) {
        // A group with no items gives an empty segment, so "n1 n2 n3||" reads as three pages, the
        // last two without items.
        return fragment.groups.stream().map(group -> group.items.stream().map(item -> item.id).collect(Collectors.joining(" "))).collect(Collectors.joining("|"));
    }

    private static View itemView(SectionFragment fragment, int page, int item) {
        // The container's child must already be a built SectionPage.
        return ((SectionPage) fragment.flipViews.getFlippableViews().get(page).getChild()).itemViews.get(item);
    }

    private static boolean notified(String text) {
        return ShadowToast.showedCustomToast(text, android.R.id.message);
    }

    /**
     * Given a view, it long-clicks the view to open its debug menu first; given null, it clicks in
     * whatever dialog is latest, such as a submenu the previous choice opened. The returned dialog
     * lets callers check whether the click opened another one.
     */
    private static AlertDialog clickMenu(View item, int entry) {
        if (item != null) {
            item.performLongClick();
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(entry);
        return menu;
    }

    @Test
    public void aMagazineOpensOnItsCoverWithItsContributorsAndItsOwnersInviteButton() throws Exception {
        // Logs in with an observer that ignores replies and waits for the session, so the screen
        // opens as the magazine's owner.
        FlipboardManager.instance.login("ada", "ada-secret", (source, message, arg) -> { });
        until(FlipboardManager::isLoggedIn);
        SectionFragment fragment = open("mag-ada-picks");
        View cover = itemView(fragment, 0, 0);
        assertTrue(cover instanceof SectionCover);
        assertEquals("p1", ((ItemView) cover).getItem().id);
        View invite = cover.findViewById(R.id.inviteButton);
        assertEquals("What Ada read this week|3 articles|Ben Writer|Invite contributors" + View.VISIBLE, Stream.of(R.id.subtitleTextView, R.id.articleCountTextView, R.id.authorTextView)
                .map(id -> ((TextView) cover.findViewById(id)).getText()).collect(Collectors.joining("|")) + "|" + ((TextView) invite).getText() + invite.getVisibility());
        invite.performClick();
        // The invite click starts its activity asynchronously, so the test waits for one before
        // reading the chooser's inner send intent.
        until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ada Reader invites you to contribute to Ada's Picks", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void itemsGoOnPagesInOrderEachBuiltWhenFirstShownUntilTheEndPage() throws Exception {
        // Waits for the hints to load, so the flip hint toast checked below can appear.
        AppTestRunner.await(() -> FlipboardManager.instance.hintManager.hintsByTag != null);
        SectionFragment fragment = open("sec-science");
        List<FlippingContainer> containers = fragment.flipViews.getFlippableViews();
        assertEquals("s1 s2 s3|m1 m2 m3|m4", pages(fragment));
        assertEquals("s1", ((ItemView) itemView(fragment, 0, 0)).getItem().id);
        // Only the shown page is built, and page 1's container stays empty until the view flips to
        // it.
        assertNull(containers.get(1).getChild());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at x 300, then MOVE and UP at x 50, makes a 250 px leftward drag that flips
            // forward one page, building page 1 but not page 2.
            fragment.flipViews.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 50, 100, 0));
        }
        assertNotNull(containers.get(1).getChild());
        assertNull(containers.get(2).getChild());
        // Polling until skipAddPage turns true lets paging run on to the end page.
        until(() -> fragment.skipAddPage);
        assertEquals("s1 s2 s3|m1 m2 m3|m4|s5 s6 s7|s8 s9 s10|s11 s12|", pages(fragment));
        // Seven containers hold six pages of items plus the end page, which shows the section's
        // closing text.
        assertEquals(7, containers.size());
        assertEquals("That's all of Science.", ((TextView) itemView(fragment, 6, 0)).getText().toString());
        assertTrue(notified("Swipe to flip pages"));
        // The flip hint was shown exactly once, and its showing is later reported in a usage
        // upload to the backend.
        assertEquals(1, ShadowToast.shownToastCount());
        until(() -> backend.usage.stream().anyMatch(upload -> upload.contains("flipHintToast")));
    }

    @Test
    public void anEmptyProfileTellsItsEmptyListenerOnlyWhenLoggedIn() throws Exception {
        // Before the user's uid is set to 1, the empty profile user/1 builds no pages and shows no
        // notice; reopening it afterwards shows the notice.
        assertTrue(open("user/1").groups.isEmpty());
        assertFalse(notified("Nothing here yet."));
        FlipboardManager.instance.user.setUid("1");
        open("user/1");
        assertTrue(notified("Nothing here yet."));
    }

    @Test
    public void anAdBecomesAPageARefreshPutsNewItemsFirstAndFacebooksNoFillAPlaceholder() throws Exception {
        SectionFragment fragment = open("sec-news");
        until(() -> fragment.flipViews.getFlippableViews().size() == 3 && fragment.flipViews.getFlippableViews().get(1).getChild() instanceof SectionAdPage);
        // Right after opening, the pages are the items page, then an ad page and the end page,
        // both without items.
        assertEquals("n1 n2 n3||", pages(fragment));
        List<Object> news = (List<Object>) backend.feeds.get("sec-news").get("items");
        // The new item goes on the shared backend feed and is removed in finally, so later tests
        // see the original feed.
        news.add(0, Map.of("id", "n0", "type", "post", "title", "Town fair"));
        try {
            ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
            until(() -> ShadowToast.showedToast("Refreshed"));
            // After refresh the new item leads, n3 moves to its own page, and the ad page is no
            // longer among the groups.
            assertEquals("n0 n1 n2|n3|", pages(fragment));
        } finally {
            news.remove(0);
        }
        // A native ad of a type that gets no fill is turned into a placeholder item titled
        // "Sponsored", with a notice.
        FlipboardManager.instance.adManager.notifyObservers(FLAdManager$Message.AD_RECEIVED, JsonSerializationWrapper.fromJson("{ad_type: native_facebook, placement_id: news}", Ad.class));
        until(() -> !fragment.adItems.isEmpty());
        assertEquals("Sponsored", fragment.adItems.get(0).title);
        assertTrue(notified("No ad from Facebook, inserting fake ad"));
        // Flipping forward lets the fragment place the pending ad item; the wait lasts until the
        // list is empty and no update is running.
        fragment.scrollToPage(1);
        until(() -> fragment.adItems.isEmpty() && !fragment.updating.get());
        // The placeholder gets its own page after n3, and the end page is now at index 3.
        assertEquals("n0 n1 n2|n3|native-ad-news|", pages(fragment));
        assertEquals("That's all of News.", ((TextView) itemView(fragment, 3, 0)).getText().toString());
    }

    @Test
    public void theAdPagesHotspotsOpenTheirUrlOrPlayTheAdsVideoWhereverTheyAreDrawn() throws Exception {
        SectionFragment fragment = open("sec-news");
        until(() -> fragment.flipViews.getFlippableViews().size() == 3 && fragment.flipViews.getFlippableViews().get(1).getChild() instanceof SectionAdPage);
        fragment.scrollToPage(1);
        View ad = itemView(fragment, 1, 0);
        until(() -> ad.getHeight() > 0);
        float scale = ad.getHeight() / 48f; // the 48 px square image, centre-cropped to the page; the shop at y 4..12, the video at 36..44
        // Four taps at x 160: three near the top, middle and bottom of the shop range (3 px inside
        // each edge), and one just inside the video range.
        for (float y : new float[]{4 * scale + 3, 8 * scale, 12 * scale - 3, 37 * scale}) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160, y, 0));
            }
        }
        // Every shop tap counts, so the backend must record news-shop three times.
        until(() -> backend.adClicks.contains("news-video") && Collections.frequency(backend.adClicks, "news-shop") == 3);
        // The video intent is read first, then one shop intent for each of the three shop taps.
        assertEquals("http://video.example/news.mp4", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        for (int i = 0; i < 3; i++) {
            assertEquals("https://shop.example/news", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void theToolbarsLikeMarkFollowsTheCurrentPagesItemAlone() throws Exception {
        SectionFragment fragment = open("sec-science");
        FeedItem first = fragment.groups.get(0).items.get(0);
        fragment.scrollToPage(1);
        // Liking page 1's item checks the toolbar's like mark while page 1 is current, and
        // unliking page 0's item afterwards must not clear it.
        fragment.groups.get(1).items.get(0).setLiked(true);
        first.setLiked(false);
        assertTrue(((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_like).isChecked());
    }

    @Test
    public void audioItemsFollowThePlayerAndErrorsToastOnlyWhileTheScreenIsResumed() throws Exception {
        SectionFragment fragment = open("sec-science");
        fragment.scrollToPage(1);
        fragment.scrollToPage(3);
        ImageView button = (ImageView) itemView(fragment, 3, 0).findViewById(R.id.audio_item_button);
        View busy = itemView(fragment, 3, 0).findViewById(R.id.video_thumb_busy_view);
        FeedItem hour = fragment.groups.get(3).items.get(0);
        // The shadow player is given 60000 ms of media with no preparation delay for the item's
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hour.sourceURL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FLAudioManager audio = FlipboardManager.instance.getAudioManager();
        audio.play(hour, fragment.section, "test");
        // Playback is started on the audio manager directly; the item's button must switch to its
        // pause drawable by itself.
        until(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.audio_pause_circle);
        assertEquals(AudioManager.STREAM_MUSIC, controller.get().getVolumeControlStream());
        // Messages sent straight to the manager's observers drive the view: PREPARED shows the
        // buffering drawable with the busy view, and an error returns to the play drawable, hides
        // the busy view and toasts.
        audio.notifyObservers(PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.PREPARED);
        assertEquals(R.drawable.audio_buffering_circle + " " + View.VISIBLE, shadowOf(button.getDrawable()).getCreatedFromResId() + " " + busy.getVisibility());
        audio.notifyObservers(PLAYER_ERROR, 1);
        assertEquals(R.drawable.audio_play_circle + " " + View.INVISIBLE, shadowOf(button.getDrawable()).getCreatedFromResId() + " " + busy.getVisibility());
        assertTrue(ShadowToast.showedToast("The audio could not be played."));
        // Once the screen is paused, a further error leaves the toast count unchanged, so errors
        // toast only while resumed.
        controller.pause();
        int toasts = ShadowToast.shownToastCount();
        audio.notifyObservers(PLAYER_ERROR, 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void anAcceptedInviteRefreshesTheUserAndConfirmsElseTheErrorShows() throws Exception {
        FlipboardManager.instance.user.setUid("2");
        // The invite extra carries JSON for the invitation, which the screen accepts on behalf of
        // user 2 when it opens.
        open("sec-news", "invite", "{id: invite-science, title: Science}");
        // Success needs both the refreshed user holding sec-science and a confirmation dialog; a
        // second acceptance of the same invitation shows an error dialog instead.
        until(() -> FlipboardManager.instance.user.getSection("sec-science") != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("You are now a contributor to Science.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        open("sec-news", "invite", "{id: invite-science, title: Science}");
        until(() -> "Invitation failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("The invitation could not be accepted.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void sharingSendsTheSectionsUrlAndAPaginationErrorIsReported() throws Exception {
        SectionFragment fragment = open("sec-science");
        // Sharing starts a chooser whose inner intent carries the section's web URL as its text.
        fragment.shareSection();
        Intent share = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news.example/sections/science", share.getStringExtra(Intent.EXTRA_TEXT));
        // While the backend is in maintenance the next page request fails, and a report is written
        // as a .stacktrace file in the app's files directory; finally turns maintenance off again.
        backend.maintenance = true;
        try {
            fragment.scrollToPage(1);
            FilenameFilter reports = (dir, name) -> name.endsWith(".stacktrace");
            File files = RuntimeEnvironment.getApplication().getFilesDir();
            until(() -> files.list(reports).length > 0);
            assertTrue(new String(Files.readAllBytes(files.listFiles(reports)[0].toPath())).contains("Exception during pagination"));
        } finally {
            backend.maintenance = false;
        }
    }

    @Test
    public void theDebugItemMenuExploresRegroupsScoresRelaysAndPicksPostLayoutsOnPhones() throws Exception {
        SectionFragment fragment = open("sec-science");
        View post = itemView(fragment, 0, 0);
        // Entry 0 opens the JSON explorer for this item and section, and building that activity
        // from the intent shows the item's JSON.
        clickMenu(post, 0);
        Intent explore = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("s1 sec-science", explore.getStringExtra("feedItemId") + " " + explore.getStringExtra("sectionId"));
        ViewGroup json = (ViewGroup) Robolectric.buildActivity(JsonExplorerActivity.class, explore).setup().get().findViewById(android.R.id.content);
        assertTrue(((TextView) ((ViewGroup) json.getChildAt(0)).getChildAt(0)).getText().toString().contains("\"title\": \"Two black holes merge\""));

        ShadowLog.clear();
        clickMenu(post, 1);
        assertTrue(ShadowLog.getLogsForTag("grouper").get(0).msg.startsWith("page 1 of sec-science: hero-two"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Entry 2 prints scores to System.out, so the output goes to a buffer and the original
        // stream is restored in finally, even if the click throws.
        System.setOut(new PrintStream(printed));
        try {
            clickMenu(post, 2);
        } finally {
            System.setOut(out);
        }
        assertEquals("current score: 0.6\n1up score: 1.0\n", printed.toString());
        // Waits for layout to settle, so the later isLayoutRequested check shows that entry 3
        // itself asked for a new layout.
        until(() -> !post.isLayoutRequested());
        clickMenu(post, 3);
        assertTrue(post.isLayoutRequested());

        // On a phone, entry 4 on a post opens a layout picker, so the latest dialog is no longer
        // the menu; picking its second entry makes the post horizontal.
        assertFalse(clickMenu(post, 4) == ShadowAlertDialog.getLatestAlertDialog());
        clickMenu(null, 1);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) post).getOrientation());
        fragment.scrollToPage(1);
        fragment.scrollToPage(3);
        until(() -> fragment.skipAddPage);
        int toasts = ShadowToast.shownToastCount();
        // On page 3's item, entry 4 opens no dialog and only toasts; the same happens for the post
        // once the app is marked as a tablet, giving two toasts.
        assertEquals(clickMenu(itemView(fragment, 3, 0), 4), ShadowAlertDialog.getLatestAlertDialog());
        FlipboardApplication.instance.isTablet = true;
        assertEquals(clickMenu(post, 4), ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Sorry, only works for post items and phone", ShadowToast.getTextOfLatestToast());

        FlipboardApplication.instance.isTablet = false;
        fragment.scrollToPage(0);
        Group first = fragment.groups.get(0);
        // Entry 5, then entry 0 of its submenu, rebuilds page 0 as a new group object with the
        // same items, and the page string stays unchanged.
        clickMenu(post, 5);
        clickMenu(null, 0);
        until(() -> fragment.groups.get(0) != first);
        assertEquals("s1 s2 s3|m1 m2 m3|m4|s5 s6 s7|s8 s9 s10|s11 s12|", pages(fragment));
        assertTrue(fragment.groups.get(0) != first && fragment.groups.get(0).items.equals(first.items));
    }
}
