package flipboard.activities;

import android.media.AudioManager;
import android.os.Bundle;

import flipboard.app.R;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.gui.actionbar.FLToolbar$4;
import flipboard.gui.actionbar.FLToolbar$5;
import flipboard.gui.section.SectionFragment;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.Invite;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * The section screen (the re-login flow closes open section screens): the section of the intent's
 * "sectionId" (the user's, else one made for the id) in a SectionFragment below the toolbar, whose
 * social actions act on the current page's item. Its menu refreshes and shares the section. An
 * intent's "invite" (an Invite's JSON) is accepted.
 */
public class SectionTabletActivity extends FlipboardActivity {
    FLToolbar toolbar;
    /** The section shown (null: the intent names none). */
    public Section section;
    SectionFragment fragment;
    /** The current item, and the toolbar's listener and like observer for it. */
    FeedItem currentItem;
    FLToolbar$5 itemActions;
    FLToolbar$4 likeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_screen);
        toolbar = (FLToolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.section_screen);
        String sectionId = getIntent().getStringExtra("sectionId");
        if (sectionId != null) {
            section = FlipboardManager.instance.user.getSection(sectionId);
            if (section == null) {
                section = new Section(new FeedSection());
                section.meta.remoteid = sectionId;
            }
            toolbar.setTitle(section.getTitle());
            fragment = new SectionFragment();
            fragment.section = section;
            fragment.openedFromThirdParty = getIntent().getBooleanExtra("openedFromThirdParty", false);
            fragment.emptyListener = () -> getNotifier().show(0, getString(R.string.section_empty));
            getSupportFragmentManager().beginTransaction().add(R.id.section_pages, fragment).commitNow();
            toolbar.addMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_refresh) {
                    fragment.refresh();
                } else if (item.getItemId() == R.id.action_share_section) {
                    fragment.shareSection();
                }
                return item.getItemId() == R.id.action_refresh || item.getItemId() == R.id.action_share_section;
            });
            String invite = getIntent().getStringExtra("invite");
            if (invite != null) {
                fragment.acceptInvite(JsonSerializationWrapper.fromJson(invite, Invite.class));
            }
        }
    }

    /** The item shown now: the toolbar's actions act on it alone, and its like mark follows it alone. */
    public void setCurrentItem(Section section, FeedItem item) {
        toolbar.setTitle(section.getTitle());
        toolbar.removeMenuItemClickListener(itemActions);
        itemActions = new FLToolbar$5(toolbar, section, item, item);
        toolbar.addMenuItemClickListener(itemActions);
        if (currentItem != null) {
            currentItem.removeObserver(likeObserver);
        }
        currentItem = item;
        likeObserver = new FLToolbar$4(toolbar);
        item.addObserver(likeObserver);
        likeObserver.onCommentaryChanged(item);
    }

    /** The volume keys control the music while the app's audio is active. */
    public void updateAudioControls() {
        setVolumeControlStream(FlipboardManager.instance.getAudioManager().isActive() ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
