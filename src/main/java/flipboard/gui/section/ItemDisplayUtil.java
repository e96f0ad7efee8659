package flipboard.gui.section;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.section.cover.Contributor;
import flipboard.model.Author;
import flipboard.model.FeedItem;
import flipboard.model.Image;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * What the item views show of an item.
 */
public class ItemDisplayUtil {
    public static CharSequence getTitle(FeedItem item) {
        return item.getTitle();
    }

    /** A scrim: clear at the top, the colour at the given percent of its opacity at the bottom. */
    public static Drawable getGradientDrawable(int color, int opacityPercent) {
        int bottom = Color.argb(Color.alpha(color) * opacityPercent / 100, Color.red(color), Color.green(color), Color.blue(color));
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bottom & 0xffffff, bottom});
    }

    /** The credit of the item's cover image, or null. */
    public static CharSequence getInfoText(FeedItem item) {
        Image image = item.getCoverImage();
        return image == null ? null : image.attribution;
    }

    /** The contributors of the item's section: a magazine's names its contributors. */
    public static List<Contributor> getContributors(Section section, FeedItem item) {
        List<Contributor> contributors = new ArrayList<>();
        if (section.meta.contributors != null) {
            for (Author author : section.meta.contributors) {
                contributors.add(new Contributor(author.authorDisplayName, author.authorImage));
            }
        }
        return contributors;
    }

    /** The names of the first count contributors, and how many more there are ("Ada, Ben and 2 more"). */
    public static CharSequence getContributorNames(List<Contributor> contributors, int count) {
        List<String> names = new ArrayList<>();
        for (Contributor contributor : contributors.subList(0, Math.min(count, contributors.size()))) {
            names.add(contributor.name);
        }
        String shown = TextUtils.join(", ", names);
        int more = contributors.size() - names.size();
        return more > 0 ? FlipboardApplication.instance.getString(R.string.contributor_names_more, shown, more) : shown;
    }
}
