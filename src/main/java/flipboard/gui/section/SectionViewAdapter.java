package flipboard.gui.section;

import android.content.res.Configuration;
import android.support.v4.util.Pools;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.section.item.PostItemView;
import flipboard.service.Section;

/**
 * Makes the pages of a section's screen.
 */
public class SectionViewAdapter {
    /** The group's page; its items hear taps (itemClickListener) and long presses (itemLongClickListener). */
    public static SectionPage createSectionPage(FlipboardActivity activity, Section section, Group group, Configuration pageConfig, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener, Pools.Pool<PostItemView> viewPool) {
        return new SectionPage(activity, group, section, pageConfig, itemClickListener, itemLongClickListener, viewPool);
    }
}
