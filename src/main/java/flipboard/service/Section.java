package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.SectionTabletActivity;
import flipboard.model.FeedSection;
import flipboard.model.FirstRunSection;

/**
 * A section (feed) the app shows; meta is the backend's description of it.
 */
public class Section {
    public final FeedSection meta;
    /** Followed for the user by the app, not by the user's choice. */
    public boolean autoAdded;

    public enum MagazineVisibility {
    }

    public Section(FeedSection meta) {
        this.meta = meta;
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
}
