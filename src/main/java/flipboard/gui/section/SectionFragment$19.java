/*
 * Runnable that builds a page for every group except the one at skippedIndex, then posts the
 * finished list through FlipboardManager.instance inside SectionFragment$19$1. Ad groups become
 * SectionAdPage instances that hold an inflated AdItemView sized to the display. Other groups go
 * through SectionViewAdapter. An ad group whose asset has no assetInfo is dropped, so the page
 * list can be shorter than the number of groups minus one.
 */
package flipboard.gui.section;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.item.AdItemView;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

class SectionFragment$19 implements Runnable {
    final List groups;
    final int skippedIndex;
    final Context context;
    final int targetIndex;
    final SectionFragment fragment;

    SectionFragment$19(SectionFragment sectionFragment, List groups, int skippedIndex, Context context, int targetIndex) {
        this.fragment = sectionFragment;
        this.groups = groups;
        this.skippedIndex = skippedIndex;
        this.context = context;
        this.targetIndex = targetIndex;
    }

    @Override
    public void run() {
        // The capacity is the full group count, but the list ends up smaller: for example, 5
        // groups with skippedIndex 2 give at most 4 pages.
        List pages = new ArrayList(this.groups.size());
        FragmentActivity activity = this.fragment.getActivity();
        // Without an activity, nothing is built or posted.
        if (activity != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                // A skippedIndex outside 0 to size minus 1 skips nothing.
                if (i != this.skippedIndex) {
                    Group group = (Group) this.groups.get(i);
                    if (group instanceof Group$AdGroup) {
                        FLAdManager$AdAsset adAsset = ((Group$AdGroup) group).adAsset;
                        if (adAsset.assetInfo != null) {
                            SectionPage sectionAdPage = new SectionAdPage(activity, group, this.fragment.section, this.fragment.viewPool, adAsset.ad);
                            AdItemView adItemView = (AdItemView) View.inflate(activity, 2130903219, null);
                            // The width is the full display width; the height depends on the
                            // display and on whether the host is fullscreen.
                            adItemView.setAsset(adAsset, AndroidUtil.getDisplayWidth(), AndroidUtil.getDisplayHeight(activity, this.fragment.host.fullscreen));
                            adItemView.setVideoInfo(adAsset.ad.video_info);
                            sectionAdPage.addItemView(adItemView);
                            sectionAdPage.isAdPage = true;
                            pages.add(sectionAdPage);
                        }
                    } else {
                        pages.add(SectionViewAdapter.createSectionPage((FlipboardActivity) this.context, this.fragment.section, group, this.fragment.pageConfig, this.fragment, this.fragment, this.fragment.viewPool));
                    }
                }
            }
            FlipboardManager.instance.post(new SectionFragment$19$1(this, pages));
        }
    }
}
