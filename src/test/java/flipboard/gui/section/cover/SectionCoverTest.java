/*
 * Robolectric tests for the magazine cover view. Each test builds a section and its cover item
 * from short JSON fragments and inflates a SectionCover into a tablet section activity. It lays
 * the cover out by hand at 320x470, then checks the cover's text, visibility, title size and drawn
 * pixels, and the intents and usage uploads it causes. The cover helper is the single way views
 * are made, and a '$' in any fragment becomes the test backend's URL, so images and invites go to
 * that server. Background work is flushed by idling the main looper inside await polls.
 */
package flipboard.gui.section.cover;

import static flipboard.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import com.google.gson.Gson;

import flipboard.AppTestRunner;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.Magazine;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.Section$Message;
import flipboard.service.User;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes view.draw render real pixels, which pixel() needs to read colours
 * back from a bitmap.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionCoverTest {
    /**
     * Started once for the class; its url() replaces '$' in the fragments, and its recorded
     * inviteCodes and usage uploads are read by the invite test.
     */
    private static Backend backend;
    /**
     * setup() takes the activity through create to resume, so setContentView and the shadow's
     * started-activity queue work. JUnit builds a new test instance per test, so each test gets a
     * fresh activity.
     */
    private final SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
    /**
     * The app-wide user; tests change uid, magazines and accounts in place, so a test that depends
     * on them sets them itself first.
     */
    private final User user = FlipboardManager.instance.user;
    /**
     * Set by the cover's ready listener and polled by await in the first test.
     */
    private boolean ready;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    /** A cover of the magazine (JSON of its extra fields, each with a comma after it) showing the item (likewise), laid out on the screen. */
    private SectionCover cover(String magazine, String item) {
        // The magazine fragment goes first so its fields join the fixed ones, e.g.
        // cover("contributors: [...],", ...) gives "{contributors: [...], remoteid: mag-ada-picks,
        // ...}". Every test section has target mag-ada-picks, partner p7 and an author with userid
        // '1', which is why uid '1' counts as owner below.
        Section section = new Section(JsonSerializationWrapper.fromJson("{" + magazine.replace("$", backend.url()) + " remoteid: mag-ada-picks, title: Picks, feedType: magazine, magazineTarget: mag-ada-picks, partnerId: p7, author: {userid: '1'}}", FeedSection.class));
        // The item links back to the same remoteid; with an empty item string it is only "{
        // section: {remoteid: mag-ada-picks}}", as in the invite tests.
        section.coverItem = JsonSerializationWrapper.fromJson(("{" + item + " section: {remoteid: mag-ada-picks}}").replace("$", backend.url()), FeedItem.class);
        SectionCover cover = (SectionCover) View.inflate(activity, R.layout.section_cover, null);
        // The argument is ignored: any call of the listener sets the flag.
        cover.setOnSectionCoverReadyListener(loaded -> ready = true);
        cover.setItem(section, section.coverItem);
        activity.setContentView(cover);
        // A fixed exact size makes the title size and gradient checks independent of the emulated
        // screen; 470 is the bottom edge the gradient is compared against.
        cover.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        cover.layout(0, 0, 320, 470);
        return cover;
    }

    /**
     * Returns true so it can open a && chain inside an await condition, e.g. idle() && ready,
     * running due tasks on every poll.
     */
    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Draws the whole view into a new bitmap the size of the view and reads one point at x 5, y
     * 200, which lies inside the 320x470 cover.
     */
    private static int pixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 200);
    }

    /** Each view's text, "+" if it shows no text, "-" if it is not visible. */
    private static String shown(View... views) {
        StringBuilder text = new StringBuilder();
        for (View view : views) {
            // Visibility is checked first, so a hidden TextView gives '-' rather than its old
            // text; a Button is a TextView, so the invite button gives its label.
            text.append(view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? ((TextView) view).getText() : "+").append('|');
        }
        return text.toString();
    }

    @Test
    public void coverShowsTheItemAndFetchesTheSectionImageWhenTheItemHasNone() throws Exception {
        // The item has a title, description, image with attribution and an articles metric; the
        // metric shows as its value and the lower-cased display name, '12 articles'.
        SectionCover cover = cover("", "title: Picks, description: 'Our best', image: {smallURL: '$/images/ada.png', largeURL: 'http://img.example/ada', attribution: 'Photo: Ada'},"
                + " metrics: [{type: articles, displayName: Articles, value: '12'}],");
        assertEquals("Picks|Our best|Photo: Ada|12 articles|", shown(cover.titleTextView, cover.subtitleTextView, cover.infoTextView, cover.articleCountTextView));
        assertEquals(40, cover.titleTextView.getTextSize(), 0);
        // Compared as one string so a failure shows both values: the laid-out height must equal
        // the measured height and the bottom must sit at 470.
        assertEquals(cover.bottomGradient.getMeasuredHeight() + " 470", cover.bottomGradient.getHeight() + " " + cover.bottomGradient.getBottom());
        // Waits until posted work has run, the ready listener has fired and the sampled pixel has
        // the expected colour, the smallURL image being served by the backend.
        await(() -> idle() && ready && pixel(cover) == 0xffe8833a);
        // Tapping the attribution opens the item's largeURL, not the smallURL used for display.
        cover.infoTextView.performClick();
        assertEquals("http://img.example/ada", shadowOf(activity).getNextStartedActivity().getDataString());

        // A three-word title is drawn below the 40px size, but no smaller than 34.
        float shrunk = cover("", "title: 'Picks of a Week',").titleTextView.getTextSize();
        assertEquals(true, shrunk < 40 && shrunk >= 34);
        // This longer title is asserted to stay at 40; with no description, image or metrics,
        // subtitle, info and count views are all hidden.
        SectionCover plain = cover("", "title: 'The Longest Title That Will Never Fit',");
        assertEquals("-|-|-|", shown(plain.subtitleTextView, plain.infoTextView, plain.articleCountTextView));
        assertEquals(40, plain.titleTextView.getTextSize(), 0);
        // With no item image a different colour is expected; this wait does not check ready.
        await(() -> idle() && pixel(plain) == 0xff3a6fe8);
    }

    @Test
    public void contributorsAreCutToWhatFitsOrNamedPlainlyWithTheirAvatars() {
        // Four contributors, only the first with an avatar URL.
        String people = "{authorDisplayName: 'Ada Reader', authorImage: {smallURL: '$/images/ada.png'}}, {authorDisplayName: 'Ben Writer'}, {authorDisplayName: 'Cy Longname-Contributor'}, {authorDisplayName: Dee}";
        SectionCover cover = cover("contributors: [" + people + "],", "title: Picks,");
        // The UPDATED message through the section's observers makes the cover refill its
        // contributor line; idle() runs what that posts.
        cover.section.notifyObservers(Section$Message.UPDATED, null);
        idle();
        // With four contributors the byline names the first two and counts the other two as '2
        // more'; the avatar row is visible.
        assertEquals("Ada Reader, Ben Writer and 2 more|+|", shown(cover.authorTextView, cover.contributorAvatars));
        // The row holds one child per contributor, including those with no image URL.
        assertEquals(4, cover.contributorAvatars.getChildCount());

        // A single contributor is named alone, with no 'and N more'.
        cover = cover("contributors: [{authorDisplayName: 'Ada Reader'}],", "title: Picks,");
        cover.section.notifyObservers(Section$Message.UPDATED, null);
        idle();
        assertEquals("Ada Reader|", shown(cover.authorTextView));
    }

    @Test
    public void inviteButtonIsForTheOwnerAndContributorsWhoMayInvite() {
        // uid '1' matches the section author's userid, so the owner sees the invite button and not
        // the contributor label.
        user.uid = "1";
        SectionCover owner = cover("", "");
        assertEquals("Invite contributors|-|", shown(owner.inviteButton, owner.alreadyContributing));
        user.uid = "2";
        // uid '2' with a magazine whose target matches the section is a contributor, who gets the
        // invite button only when the section sets magazineContributorsCanInviteOthers.
        user.magazines = List.of(JsonSerializationWrapper.fromJson("{magazineTarget: mag-ada-picks}", Magazine.class));
        SectionCover contributor = cover("magazineContributorsCanInviteOthers: true,", "");
        assertEquals("Invite contributors|-|", shown(contributor.inviteButton, contributor.alreadyContributing));
        contributor = cover("", "");
        // Without that flag the contributor sees the label in place of the button.
        assertEquals("-|You are a contributor|", shown(contributor.inviteButton, contributor.alreadyContributing));
        user.magazines = null;
        contributor = cover("magazineContributorsCanInviteOthers: true,", "");
        // With no magazines uid '2' is neither owner nor contributor, so both views are hidden
        // even with the flag set.
        assertEquals("-|-|", shown(contributor.inviteButton, contributor.alreadyContributing));
    }

    @Test
    public void invitingSendsTheLinkAndItsUsageEvent() throws Exception {
        user.uid = "1";
        // The account under the "flipboard" key supplies the sender name in the share subject.
        user.accounts.put("flipboard", new Account(JsonSerializationWrapper.fromJson("{service: flipboard, name: 'Ada Reader'}", UserService.class)));
        cover("", "").inviteButton.performClick();
        // The click asks the backend for an invite code first, so the send intent starts only
        // after that round trip.
        await(() -> idle() && shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the send intent as EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The code the backend handed out for this click; no other test in this class asks for
        // one.
        String code = backend.inviteCodes.keySet().iterator().next();
        String link = backend.url() + "/invite/" + code;
        assertEquals("Ada Reader invites you to contribute to Picks", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Contribute to Picks: " + link + " (invitation code " + code + ")", send.getStringExtra(Intent.EXTRA_TEXT));
        // A one-slot array lets the lambda pass the matched event out, as locals captured by a
        // lambda must be effectively final.
        Map<?, ?>[] event = new Map<?, ?>[1];
        // Each usage upload is a JSON array of events; all are parsed and flattened, and the first
        // tap_invite_contributor event stores its data map as a side effect of the match.
        await(() -> backend.usage.stream().flatMap(upload -> new Gson().fromJson(upload, List.class).stream())
                .anyMatch(sent -> "tap_invite_contributor".equals(((Map<?, ?>) sent).get("action")) && (event[0] = (Map<?, ?>) ((Map<?, ?>) sent).get("data")) != null));
        // The data holds the magazine id, the same link as the message, partner p7 from the
        // section, email as target and magazine_cover as origin.
        assertEquals(Map.of("magazine_id", "mag-ada-picks", "url", link, "partner_id", "p7", "target_id", "email", "nav_from", "magazine_cover"), event[0]);
    }
}
