/*
 * Exercises the section toolbar inside a set-up SectionTabletActivity. It checks which parts its
 * flags create and how they are coloured and drawn, where the home button leads, and how menu
 * clicks reach listeners. It also checks how icons track the current item's liked state and what
 * each item action sends to the test backend or starts. Clicks drain the main looper, and polled
 * waits may drain it too, so posted work and backend replies land before the asserts.
 */
package flipboard.gui.actionbar;

import static flipboard.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import backend.Backend;

import flipboard.AppTestRunner;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.Image;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ColorFilterUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FLToolbarTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    /**
     * Built through setup, so the activity is created, started and resumed and its layout,
     * including the toolbar, exists.
     */
    private static SectionTabletActivity screen() {
        return Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
    }

    private static FLToolbar bar(SectionTabletActivity activity) {
        return (FLToolbar) activity.findViewById(R.id.toolbar);
    }

    /**
     * Constructs a toolbar straight from attributes, so a test can choose the flags string and the
     * inverted scheme; the title is always "Tech" and the divider is always enabled.
     */
    private static FLToolbar toolbar(String flags, boolean inverted) {
        return new FLToolbar(screen(), Robolectric.buildAttributeSet().addAttribute(R.attr.flags, flags).addAttribute(R.attr.title, "Tech")
                .addAttribute(R.attr.inverted, String.valueOf(inverted)).addAttribute(R.attr.dividerEnabled, "true").build());
    }

    /**
     * Idling the main looper after the action runs whatever the click posted before the caller
     * asserts.
     */
    private static void click(FLToolbar toolbar, int id) {
        toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a test check that the getter of a part the flags did not create throws; only
     * RuntimeException is caught, so assertion errors still escape.
     */
    private static boolean fails(Runnable part) {
        try {
            part.run();
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    @Test
    public void flagsBuildTheParts() {
        FLToolbar full = toolbar("title|spinner|follow|loading", true);
        assertEquals("Tech", full.getTitle().toString());
        assertEquals(Color.WHITE, full.getTitleView().getCurrentTextColor());
        assertEquals(Color.WHITE, full.getFollowButton().getCurrentTextColor());
        assertEquals(View.GONE, full.getLoadingIndicator().getVisibility());
        // With these flags the spinner getter throws even though spinner is listed, unlike the
        // spinner-only toolbar below.
        assertTrue(fails(full::getSpinner));
        full.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        full.layout(0, 0, 320, 56);
        Bitmap bitmap = Bitmap.createBitmap(320, 56, Bitmap.Config.ARGB_8888);
        full.draw(new Canvas(bitmap));
        // The bottom row is read at two points: at x 160 it is half transparent (alpha 0x80), at x
        // 8 it is fully empty, so what is drawn along the bottom stops short of the left edge.
        assertEquals(0x80, Color.alpha(bitmap.getPixel(160, 55)));
        assertEquals(0, bitmap.getPixel(8, 55));

        FLToolbar spinner = toolbar("spinner", false);
        spinner.getSpinner();
        assertTrue(fails(spinner::getTitleView) && fails(spinner::getFollowButton) && fails(spinner::getLoadingIndicator));
    }

    @Test
    public void homeClosesTheScreenAndASectionButtonOpensTheSection() {
        SectionTabletActivity activity = screen();
        navigation(bar(activity)).performClick();
        assertTrue(activity.isFinishing());

        activity = screen();
        Section section = new Section(new FeedSection());
        section.meta.remoteid = "sec-science";
        // Once a section button is added, home no longer only finishes the screen: it also opens
        // that section's screen, with the section's remote id as the sectionId extra.
        bar(activity).addSectionButton(section, null, "Science");
        navigation(bar(activity)).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sec-science", opened.getStringExtra("sectionId"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Takes the first ImageButton child as the home button, and fails the test if the toolbar has
     * none.
     */
    private static View navigation(FLToolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no home button");
    }

    @Test
    public void menuClicksGoToTheNewestListenerFirstUntilOneHandlesThem() {
        FLToolbar toolbar = bar(screen());
        List<String> heard = new ArrayList<>();
        // A listener's result says whether it handled the click: this one returns true because add
        // returns true, while the next returns false. Trace: the first click reaches "second"
        // (newest, false), then "first" (true, stop). After "third" is added, the second click
        // stops at "third", giving second, first, third.
        toolbar.addMenuItemClickListener(item -> heard.add("first"));
        toolbar.addMenuItemClickListener(item -> !heard.add("second"));
        click(toolbar, R.id.post_social);
        toolbar.addMenuItemClickListener(item -> heard.add("third"));
        click(toolbar, R.id.post_social);
        assertEquals(List.of("second", "first", "third"), heard);
    }

    @Test
    public void socialMenuTintsIconsKeepsTheLikedColourAndDisablesPostingWhenOff() {
        // Posting is turned off on the shared manager before the screen is built, so the post item
        // comes up disabled.
        FlipboardManager.instance.postingEnabled = false;
        SectionTabletActivity activity = screen();
        Menu menu = bar(activity).getMenu();
        assertFalse(menu.findItem(R.id.post_social).isEnabled());
        FeedItem item = new FeedItem();
        item.liked = true;
        activity.setCurrentItem(new Section("twitter"), item);
        bar(activity).tintMenuIcons();
        MenuItem like = menu.findItem(R.id.action_like);
        assertTrue(like.isChecked());
        assertEquals(ColorFilterUtil.createColorFilter(activity.getResources().getColor(R.color.liked_color)), like.getIcon().getColorFilter());
        assertEquals(ColorFilterUtil.createColorFilter(Color.BLACK), menu.findItem(R.id.action_share).getIcon().getColorFilter());
        // There is no second tintMenuIcons call: the like item's checked state and tint follow the
        // item's setLiked directly.
        item.setLiked(false);
        assertFalse(like.isChecked());
        assertEquals(ColorFilterUtil.createColorFilter(activity.getResources().getColor(R.color.text_color_primary)), like.getIcon().getColorFilter());
    }

    @Test
    public void itemActionsRun() throws Exception {
        SectionTabletActivity activity = screen();
        FeedItem item = new FeedItem();
        item.id = "item-1";
        item.sourceURL = "https://news.example/1";
        item.image = new Image();
        item.image.mediumURL = backend.url() + "/images/ada.png";
        activity.setCurrentItem(new Section("twitter"), item);
        FLToolbar toolbar = bar(activity);
        String like = FlipboardManager.instance.user.uid + " item-1";

        click(toolbar, R.id.action_like);
        // The like shows at once, before the backend answers; the wait then checks that the
        // request arrived as "<uid> <item id>".
        assertTrue(item.isLiked() && toolbar.getMenu().findItem(R.id.action_like).isChecked());
        await(() -> backend.likes.contains(like));
        click(toolbar, R.id.action_like);
        assertFalse(item.isLiked() || toolbar.getMenu().findItem(R.id.action_like).isChecked());
        await(() -> !backend.likes.contains(like));
        // While the backend is in maintenance the like request fails, and the wait passes only
        // once the item has been reverted to not liked.
        backend.maintenance = true;
        click(toolbar, R.id.action_like);
        await(() -> idle() && !item.isLiked());
        backend.maintenance = false;

        click(toolbar, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(item.sourceURL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(toolbar, R.id.action_comments);
        await(() -> idle() && activity.getSupportFragmentManager().findFragmentByTag("comments") != null);
        // The comments dialog's message holds two comment texts, one per line.
        assertEquals("Well put\nRead this", ((FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comments")).message);

        // With exactly one magazine, the flip goes to its target; the backend must then record a
        // flip with that target and the item id as oid.
        FlipboardManager.instance.user.magazines = List.of(new Magazine());
        FlipboardManager.instance.user.magazines.get(0).magazineTarget = "mag-ada-picks";
        click(toolbar, R.id.action_flip);
        await(() -> backend.flips.stream().anyMatch(flip -> "mag-ada-picks item-1".equals(flip.get("target") + " " + flip.get("oid"))));

        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "item-1.png");
        click(toolbar, R.id.action_save_image);
        // The saved image is named after the item id in the app's external pictures directory; a
        // non-zero length shows the download was written.
        await(() -> idle() && saved.length() > 0);
    }

    /**
     * Drains the main looper and always returns true, so it can lead an && inside a polling
     * condition.
     */
    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
