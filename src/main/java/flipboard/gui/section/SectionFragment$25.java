/*
 * Action that runs once pages have been added. It shows the selected page, marks every flippable
 * container ready, refreshes pages and clears the updating flag. It then may reset the position,
 * shows a flip hint toast and scrolls to the initial index. When the feed is done it may append an
 * end page, and it reports an empty feed. Without flip views it only clears the updating flag.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.flipping.FlipTransitionViews;
import flipboard.gui.flipping.FlippingContainer;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.util.Log;

import rx.functions.Action0;

class SectionFragment$25 implements Action0 {
    final boolean resetPosition;
    final boolean animated;
    final FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$25(SectionFragment sectionFragment, boolean resetPosition, boolean animated, FlipboardActivity activity) {
        this.fragment = sectionFragment;
        this.resetPosition = resetPosition;
        this.animated = animated;
        this.activity = activity;
    }

    @Override
    public final void call() {
        this.fragment.showPage(this.fragment.selectedIndex);
        FlipTransitionViews flipTransitionViews = this.fragment.getFlipTransitionViews();
        if (flipTransitionViews != null) {
            this.fragment.setTotalCount(this.fragment.groups.size());
            for (FlippingContainer flippingContainer : flipTransitionViews.getFlippableViews()) {
                // This is read before isReady is set, so only containers that were not yet ready
                // notify their parent.
                boolean wasNotReady = !flippingContainer.isReady;
                flippingContainer.lastUpdateTime = flippingContainer.readyTime = System.currentTimeMillis();
                flippingContainer.hasContent = true;
                flippingContainer.isReady = true;
                if (wasNotReady) {
                    ((FlipTransitionViews) flippingContainer.getParent()).onChildReady();
                }
            }
            flipTransitionViews.refreshPages(0);
            // getAndSet clears the flag and returns its old value; if the old value was false, it
            // only logs a warning.
            if (!this.fragment.updating.getAndSet(false)) {
                Log.main.warning("Oops: just done updating, but according to the boolean we weren't updating at all.");
            }
            this.fragment.logUpdate("adding pages");
            // Both branches land on the first view, and scrollToPage(0) follows in either case.
            if (this.resetPosition) {
                if (this.animated) {
                    flipTransitionViews.animateToFirst();
                } else {
                    flipTransitionViews.setCurrentViewIndex(0);
                }
                this.fragment.scrollToPage(0);
            }
            // Only the two toast hint types show a message and send a usage event whose type
            // string names the toast. After this block the hint type becomes none, whatever it
            // was.
            if (this.fragment.flipHintType == SectionFragment$FLipHintType.flipToast || this.fragment.flipHintType == SectionFragment$FLipHintType.flipOrTapToast) {
                UsageEvent event = new UsageEvent(UsageEvent$EventAction.hint, UsageEvent$EventCategory.general);
                switch (this.fragment.flipHintType) {
                    case flipToast:
                        this.activity.getNotifier().show(0, this.fragment.getString(2131362520));
                        event.setEventData(UsageEvent$CommonEventData.type, "flipHintToast");
                        break;
                    case flipOrTapToast:
                        this.activity.getNotifier().show(0, this.fragment.getString(2131362521));
                        event.setEventData(UsageEvent$CommonEventData.type, "flipOrTapHintToast");
                        break;
                    default:
                        break;
                }
                event.send();
            }
            this.fragment.flipHintType = SectionFragment$FLipHintType.none;
            // This runs after any reset to page 0, so initialIndex decides where the view ends up.
            this.fragment.scrollToPage(this.fragment.initialIndex);
            this.fragment.updateUi();
            // An end page is added when the section has reached its end, or when a fill is
            // pending, the feed is complete and no ad items remain.
            if (this.fragment.section.endReached || (this.fragment.fillPending && this.fragment.section.isFeedComplete() && this.fragment.adItems.isEmpty())) {
                if (this.fragment.flipViews != null && this.fragment.flipViews.getFlippableViews() != null) {
                    // This reads index size() - 1, so it expects at least one flippable view.
                    FlippingContainer lastContainer = this.fragment.flipViews.getFlippableViews().get(this.fragment.flipViews.getFlippableViews().size() - 1);
                    lastContainer.loadChild();
                    // The end page is added only if the last container has a child after loadChild
                    // and skipAddPage is false.
                    if (lastContainer.getChild() != null && !this.fragment.skipAddPage) {
                        SectionFragment.prepareGroup(this.fragment);
                        Group endGroup = Grouper.createEndGroup(this.fragment.section);
                        this.fragment.addGroup(endGroup);
                        SectionPage endPage = SectionFragment.createPage(this.fragment, this.fragment.flipViews.getContext(), endGroup);
                        endPage.initialize();
                        endPage.setScrubber(this.fragment.scrubber);
                        // The end group is added to the fragment's groups before its page is
                        // inserted.
                        this.fragment.flipViews.insertPage(-1, endPage, null);
                    }
                }
            }
            if (this.fragment.groups.isEmpty() && this.fragment.emptyListener != null) {
                // A profile feed seen while logged out returns early, so onEmpty is not called.
                if ("profile".equals(this.fragment.section.meta.feedType)) {
                    if (!FlipboardManager.isLoggedIn()) {
                        return;
                    }
                }
                this.fragment.emptyListener.onEmpty();
            }
        } else {
            // Without flip views nothing above runs, but the updating flag is still cleared.
            this.fragment.updating.set(false);
        }
    }
}
