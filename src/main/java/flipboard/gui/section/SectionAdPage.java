package flipboard.gui.section;

import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pools;
import android.view.View;

import flipboard.gui.item.ItemView;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.Ad;
import flipboard.service.Section;

/**
 * A page that shows an ad: its ad view fills it.
 */
public class SectionAdPage extends SectionPage {
    final Ad ad;

    public SectionAdPage(FragmentActivity activity, Group group, Section section, Pools.Pool<PostItemView> viewPool, Ad ad) {
        super(activity, group, section, null, null, null, viewPool);
        this.ad = ad;
    }

    /** The ad's view shows the ad's item. */
    @Override
    public void addItemView(View view) {
        ((ItemView) view).setItem(section, ad.item);
        super.addItemView(view);
    }
}
