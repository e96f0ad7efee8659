/*
 * Click handler for a debug menu on an item view. Depending on the entry chosen, it opens the
 * item's JSON in JsonExplorerActivity, runs grouping again on the current page, or prints layout
 * scores. It can also force a relayout of the current page, offer layout choices for post items on
 * phones, or open the fragment's debug menu. The group is looked up by the flip view's current
 * index, so that index must be valid in the fragment's groups.
 */
package flipboard.gui.section;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.JsonExplorerActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialog$Builder;
import flipboard.gui.flipping.FlipTransitionBase;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.util.FlipboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SectionFragment$44 implements DialogInterface.OnClickListener {
    final FlipTransitionBase flipView;
    final View view;
    final SectionFragment fragment;

    SectionFragment$44(SectionFragment sectionFragment, FlipTransitionBase flipView, View view) {
        this.fragment = sectionFragment;
        this.flipView = flipView;
        this.view = view;
    }

    /**
     * Handles the debug item menu. {@code which} is the chosen entry from 0 to 5, and any other
     * value does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int currentViewIndex = this.flipView.getCurrentViewIndex();
        Group group = this.fragment.groups.get(currentViewIndex);
        List pinned;
        if (which == 0) {
            Intent intent = new Intent(this.fragment.getActivity(), JsonExplorerActivity.class);
            intent.putExtra("feedItemId", ((ItemView) this.view).getItem().id);
            intent.putExtra("sectionId", this.fragment.section.meta.remoteid);
            this.fragment.startActivity(intent);
        } else if (which == 1) {
            List earlier;
            if (currentViewIndex > 0) {
                // Groups before the current one serve as earlier groups; on the first page this
                // list is empty.
                earlier = this.fragment.groups.subList(0, currentViewIndex);
            } else {
                earlier = Collections.emptyList();
            }
            pinned = Collections.emptyList();
            if (group.pinnedItem != null) {
                pinned = Collections.singletonList(group.pinnedItem);
            }
            // Items are passed as a new ArrayList, so any removals nextGroup makes do not reach
            // group.items.
            Grouper.nextGroup(this.fragment.section, new ArrayList(group.items), earlier, pinned, this.fragment.getSectionFilter(), this.fragment.getGroupFilter(), true);
        } else if (which == 2) {
            // The view's tag is taken as its FeedItem. An item that is not in the group gives -1,
            // and nothing is printed.
            FeedItem feedItem = (FeedItem) this.view.getTag();
            int position = group.items.indexOf(feedItem);
            if (position >= 0) {
                // Compares the item's score in its current template area, picked by its position,
                // with its score in the first area of the single-item template. Both scores use
                // the flip view's size.
                System.out.println("current score: " + Group.computeScore(this.flipView.getWidth(), this.flipView.getHeight(), group.template.getAreas(true).get(position), this.fragment.section, feedItem, true, null));
                System.out.println("1up score: " + Group.computeScore(this.flipView.getWidth(), this.flipView.getHeight(), Grouper.singleItemTemplate().getAreas(true).get(0), this.fragment.section, feedItem, true, null));
            }
        } else if (which == 3) {
            ViewGroup viewGroup = (ViewGroup) this.flipView.getCurrentView();
            viewGroup.forceLayout();
            // Each descendant goes through the visitor between forceLayout and requestLayout.
            FlipboardUtil.forEachView(viewGroup, new SectionFragment$44$1(this));
            viewGroup.requestLayout();
            viewGroup.invalidate();
        } else if (which == 4) {
            if (this.view instanceof PostItemView) {
                // Only a PostItemView on a phone gets the layout choices, which replace this
                // dialog. Every other case falls through to the error toast.
                if (FlipboardApplication.instance.isPhone()) {
                    dialog.dismiss();
                    new FLAlertDialog$Builder(this.fragment.getActivity()).setItems(new String[]{"Image top", "Image right", "Image right (full height)", "Full bleed", "No Image", "Reset"}, new SectionFragment$44$2(this)).show();
                    return;
                }
            }
            FLToast.showError(SectionFragment.getFlipboardActivity(this.fragment), "Sorry, only works for post items and phone");
        } else if (which == 5) {
            SectionFragment.showDebugMenu(this.fragment);
        }
    }
}
