package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.SectionTabletActivity;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.FirstRunSection;
import flipboard.toolbox.Observable;
import flipboard.toolbox.Observer;

/**
 * A section (feed) the app shows; meta is the backend's description of it. Its listeners hear when
 * it changes.
 */
public class Section extends Observable<Section, Section$Message, Object> {
    public final FeedSection meta;
    /** Followed for the user by the app, not by the user's choice. */
    public boolean autoAdded;
    /** The item a cover of the section shows. */
    public FeedItem coverItem;
    /** A magazine's own description (null for other sections). */
    public final FeedSection magazineInfo;

    public enum MagazineVisibility {
    }

    public Section(FeedSection meta) {
        this.meta = meta;
        this.magazineInfo = isMagazine() ? meta : null;
    }

    /** A first-launch section, under the title given. */
    public Section(FirstRunSection section, String title) {
        this(new FeedSection());
        meta.remoteid = section.remoteid;
        meta.title = title;
    }

    /** The service's own section (its main feed). */
    public Section(String service) {
        this(new FeedSection());
        meta.remoteid = meta.title = meta.service = service;
    }

    public String getTitle() {
        return meta.title;
    }

    /** Opens the section screen on this section (extra "sectionId"), with the extras given (may be null). */
    public Intent createIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, SectionTabletActivity.class).putExtra("sectionId", meta.remoteid);
        return extras == null ? intent : intent.putExtras(extras);
    }

    /** Whether the user follows this section. */
    public boolean p() {
        return FlipboardManager.instance.user.e(meta.remoteid) != null;
    }

    public boolean isMagazine() {
        return "magazine".equals(meta.feedType);
    }

    public boolean isOwnedBy(User user) {
        return meta.author != null && user.uid.equals(meta.author.userid);
    }

    /** What the magazine's owner allows (contributors may invite others, ...). */
    public FeedSection getMagazineSettings() {
        return meta;
    }

    /** An article count is a magazine's: other sections show it without the icon. */
    public boolean shouldHideArticleCountIcon() {
        return !isMagazine();
    }

    public void addListener(Observer<Section, Section$Message, Object> listener) {
        addObserver(listener);
    }
}
