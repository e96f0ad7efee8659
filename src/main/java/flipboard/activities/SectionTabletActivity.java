package flipboard.activities;

import android.media.AudioManager;
import android.os.Bundle;

import flipboard.app.R;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.gui.actionbar.FLToolbar$4;
import flipboard.gui.actionbar.FLToolbar$5;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * The section screen (the section-screen issue fills it; the re-login flow closes open section
 * screens): its toolbar offers the current item's social actions.
 */
public class SectionTabletActivity extends FlipboardActivity {
    FLToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_screen);
        toolbar = (FLToolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.section_screen);
    }

    /** The item shown now: the toolbar's actions act on it, and its like mark follows it. */
    public void setCurrentItem(Section section, FeedItem item) {
        toolbar.addMenuItemClickListener(new FLToolbar$5(toolbar, section, item, item));
        FLToolbar$4 likeObserver = new FLToolbar$4(toolbar);
        item.addObserver(likeObserver);
        likeObserver.onCommentaryChanged(item);
    }

    /** The volume keys control the music while the app's audio is active. */
    public void updateAudioControls() {
        setVolumeControlStream(FlipboardManager.instance.getAudioManager().isActive() ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
