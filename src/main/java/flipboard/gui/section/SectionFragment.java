package flipboard.gui.section;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pools;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import flipboard.activities.DebugLayoutActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialog$Builder;
import flipboard.gui.flipping.FlipTransitionViews;
import flipboard.gui.flipping.FlippingContainer$ChildGenerator;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.Invite;
import flipboard.model.SectionPageTemplate;
import flipboard.service.Flap;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.util.Log;
import flipboard.util.ObserverAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The screen of a section: its items grouped into pages in order (a group item's items on pages of
 * their own), shown one page at a time in a flipping view, each built when first shown. Pages are
 * added a few at a time as the user nears the last, the section's next items are fetched while few
 * wait, and at the section's end an end page follows. An ad the ad manager receives becomes a page
 * after the current one (a native ad an item of the next page); audio items follow the player. A
 * long press on an item offers debug tools.
 */
public class SectionFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /** Pages added at a time. */
    static final int PAGES_PER_LOAD = 3;
    /** The section's next items are fetched while no more than these wait to go on pages. */
    static final int MIN_QUEUED_ITEMS = 10;
    /** A phone's pages have at most this many items. */
    static final int MAX_PHONE_AREAS = 3;
    /** The app's waiting dialog gets its turn this long after the first flip. */
    static final long DIALOG_DELAY_MS = 10000;
    static final Log log = Log.getLog("section");

    /** Hears that the section has no items. */
    public interface EmptyListener {
        void onEmpty();
    }

    public Section section;
    public EmptyListener emptyListener;
    /** The section was opened from another app. */
    public boolean openedFromThirdParty;
    final FlipboardManager host = FlipboardManager.instance;
    final FLAudioManager audioManager = host.getAudioManager();
    Configuration pageConfig;
    final Pools.Pool<PostItemView> viewPool = new Pools.SimplePool<>(16);
    /** Shows the page's position among the pages; dragged, it flips to a page. */
    SeekBar scrubber;
    FlipTransitionViews flipViews;
    /** The pages' groups, in order. */
    final List<Group> groups = new ArrayList<>();
    /** The section's items waiting to go on pages, in order. */
    final ArrayList<FeedItem> items = new ArrayList<>();
    /** The last of the section's items that went into items. */
    private FeedItem lastQueued;
    final ArrayList<FeedItem> pinnedItems = new ArrayList<>();
    /** Ad items waiting to go on the next page. */
    final List<FeedItem> adItems = new ArrayList<>();
    /** Pages are being added. */
    final AtomicBoolean updating = new AtomicBoolean();
    int selectedIndex;
    /** The page shown once pages were added. */
    int initialIndex;
    boolean hintShown;
    /** The hint shown, which a touch hides. */
    FLToast hintOverlay;
    SectionFragment$FLipHintType flipHintType = SectionFragment$FLipHintType.none;
    /** The user is on the last page, waiting for more. */
    boolean fillPending;
    /** The end page was added. */
    boolean skipAddPage;
    FeedItem firstFeedItem;
    /** The first page when the section has no first item (none here). */
    Group placeholderGroup;
    private final SectionFragment$43 audioObserver = new SectionFragment$43(this);
    private final SectionFragment$45 adObserver = new SectionFragment$45(this);
    private Subscription itemsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        pageConfig = getResources().getConfiguration();
        FrameLayout view = new FrameLayout(activity);
        flipViews = new FlipTransitionViews(activity);
        flipViews.setFlipListener(new SectionFragment$16(this));
        flipViews.setOnTouchListener(new SectionFragment$15(this));
        view.addView(flipViews);
        scrubber = new SeekBar(activity);
        scrubber.setVisibility(View.GONE);
        scrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    scrollToPage(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.addView(scrubber, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (host.hintManager.hintsByTag != null && host.hintManager.hintsByTag.containsKey("flip")) {
            flipHintType = FlipboardApplication.instance.isTablet ? SectionFragment$FLipHintType.flipOrTapToast : SectionFragment$FLipHintType.flipToast;
            hintShown = true;
            hintOverlay = activity.getNotifier();
        }
        itemsSubscription = section.itemsChanged.subscribe(new SectionFragment$31(this));
        audioManager.addObserver(audioObserver);
        if (section.items.isEmpty()) {
            section.fetchNew(false, "open", new ObserverAdapter<>());
        } else {
            refreshPage();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        host.adManager.addObserver(adObserver);
        host.hintManager.showHints(new SectionFragment$3(this));
    }

    @Override
    public void onPause() {
        host.adManager.removeObserver(adObserver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        itemsSubscription.unsubscribe();
        audioManager.removeObserver(audioObserver);
        flipViews = null;
        super.onDestroyView();
    }

    /** The section's items not yet taken (after the last taken) wait to go on pages; false: there were none. */
    private boolean queueItems() {
        List<FeedItem> all = section.items;
        int from = all.indexOf(lastQueued) + 1;
        if (from < all.size()) {
            items.addAll(all.subList(from, all.size()));
            lastQueued = all.get(all.size() - 1);
        }
        return from < all.size();
    }

    /**
     * Groups the waiting items (ad items first) into the next pages, PAGES_PER_LOAD of them, and
     * adds them (before the end page, if it is there), each built in full when first shown; then
     * the screen is updated ($25; resetPosition: it goes back to the first page).
     */
    void addPages(boolean resetPosition) {
        if (flipViews == null || !updating.compareAndSet(false, true)) {
            return;
        }
        items.addAll(0, adItems);
        adItems.clear();
        initialIndex = resetPosition ? 0 : selectedIndex;
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        // once the end page is there, it stays the last page: the new pages go before it
        int end = skipAddPage ? groups.size() - 1 : -1;
        Observable.just(section).map(new SectionFragment$33(this, PAGES_PER_LOAD, end < 0 ? groups : groups.subList(0, end), items, false, pinnedItems))
                .flatMap(made -> made == null ? Observable.empty() : Observable.from((List<?>) made))
                .map(new SectionFragment$32(this, activity))
                .subscribe(page -> flipViews.insertPage(end < 0 ? -1 : flipViews.getFlippableViews().size() - 1, (View) ((Pair<?, ?>) page).first, (FlippingContainer$ChildGenerator) ((Pair<?, ?>) page).second),
                        error -> {
                            updating.set(false);
                            log.error("adding pages failed: %-E", error);
                        }, new SectionFragment$25(this, resetPosition, resetPosition, activity));
    }

    /** The section's new items (after those taken) go on pages; the first pages bring the section's ad. */
    void refreshPage() {
        boolean first = groups.isEmpty();
        if (queueItems() || first) {
            addPages(false);
        }
        if (first && !groups.isEmpty()) {
            host.adManager.requestAd(section);
        }
    }

    /** The section's items go on pages anew. */
    void reloadItems() {
        regroup(false);
    }

    /** New items in front of the section's (a refresh): the pages are made anew. */
    void addSections(List<FeedItem> freshItems, boolean resetPosition) {
        if (!freshItems.isEmpty()) {
            regroup(resetPosition);
        }
    }

    private void regroup(boolean resetPosition) {
        if (flipViews != null) {
            flipViews.removeAllPages();
            groups.clear();
            items.clear();
            lastQueued = null;
            skipAddPage = false;
            queueItems();
            addPages(resetPosition);
        }
    }

    /** Fetches the section's newest items again from a menu (refreshItems). */
    public void refresh() {
        host.post(new SectionFragment$11(this));
    }

    /** Fetches the section's newest items; they go on the first pages, and the screen says it refreshed. */
    static void refreshItems(final SectionFragment fragment) {
        fragment.section.setUpdating(true);
        fragment.section.fetchNew(false, "refresh", new ObserverAdapter<List<FeedItem>>() {
            @Override
            public void onNext(List<FeedItem> fresh) {
                fragment.host.post(new SectionFragment$40(fragment, fresh));
            }

            @Override
            public void onError(Throwable e) {
                fragment.section.setUpdating(false);
                super.onError(e);
            }
        });
    }

    /** Near the last page, more pages are added, and the section's next items fetched while few wait. */
    void loadMore() {
        addPages(false);
        if (items.size() <= MIN_QUEUED_ITEMS && !section.isFeedComplete() && !section.isFetching()) {
            section.fetchNew(true, "pagination", new SectionFragment$24(this));
        }
    }

    /** The page at the index is the one shown. */
    void showPage(int index) {
        selectedIndex = index;
        if (flipViews != null) {
            scrubber.setProgress(index);
            updateUi();
            fillPending = index == groups.size() - 1;
            if (index >= groups.size() - 2) {
                loadMore();
            }
        }
    }

    FlipTransitionViews getFlipTransitionViews() {
        return flipViews;
    }

    void setTotalCount(int count) {
        scrubber.setMax(Math.max(0, count - 1));
    }

    void logUpdate(String what) {
        log.debug("%s: %s, %d pages", section.meta.remoteid, what, groups.size());
    }

    /** Flips to the page. */
    void scrollToPage(int index) {
        flipViews.setCurrentViewIndex(index);
        scrubber.setProgress(flipViews.getCurrentViewIndex());
    }

    /** The screen's toolbar acts on the current page's (first) item. */
    void updateUi() {
        if (selectedIndex < groups.size() && !groups.get(selectedIndex).items.isEmpty() && getActivity() instanceof SectionTabletActivity) {
            ((SectionTabletActivity) getActivity()).setCurrentItem(section, groups.get(selectedIndex).items.get(0));
        }
    }

    void addGroup(Group group) {
        groups.add(group);
    }

    /** The items a page may show: those with a title or an image. */
    Func1<FeedItem, Boolean> getSectionFilter() {
        return item -> item.getTitle() != null || item.getImage() != null;
    }

    /** The templates a page may have: on a phone, those of few areas. */
    Func1<SectionPageTemplate, Boolean> getGroupFilter() {
        return template -> !FlipboardApplication.instance.isPhone() || template.getAreas(true).size() <= MAX_PHONE_AREAS;
    }

    /** Accepts the invitation to contribute to the section. */
    public void acceptInvite(Invite invite) {
        Flap.post("/v1/social/acceptInvite", FLObject.class, new SectionFragment$14(this, (FlipboardActivity) getActivity(), invite), "userid", host.user.uid, "invite", invite.id);
    }

    /** Shares the section's address. */
    public void shareSection() {
        Observable.just(Pair.create(section.meta.sourceURL, section.getTitle())).subscribe(new SectionFragment$38(this));
    }

    /** A tap on an item opens its page. */
    @Override
    public void onClick(View view) {
        FeedItem item = (FeedItem) view.getTag();
        if (item.sourceURL != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.sourceURL)));
        }
    }

    /** A long press on an item offers the debug tools ($44). */
    @Override
    public boolean onLongClick(View view) {
        new FLAlertDialog$Builder(getActivity()).setItems(new String[]{"JSON explorer", "Regroup", "Scores", "Relayout", "Item layout", "Section debug menu"},
                new SectionFragment$44(this, flipViews, view)).show();
        return true;
    }

    static FlipboardActivity getFlipboardActivity(SectionFragment fragment) {
        return (FlipboardActivity) fragment.getActivity();
    }

    /** The hint was seen. */
    static void onTouched(SectionFragment fragment) {
        fragment.hintOverlay = null;
    }

    /** Before the end page: the items still waiting go on pages first, and no other end page follows. */
    static void prepareGroup(SectionFragment fragment) {
        List<?> rest = (List<?>) new SectionFragment$33(fragment, 0, fragment.groups, fragment.items, true, fragment.pinnedItems).call(fragment.section);
        SectionFragment$32 pages = new SectionFragment$32(fragment, (FlipboardActivity) fragment.getActivity());
        for (Object group : rest) {
            Pair<?, ?> page = (Pair<?, ?>) pages.call(group);
            fragment.flipViews.insertPage(-1, (View) page.first, (FlippingContainer$ChildGenerator) page.second);
        }
        fragment.skipAddPage = true;
    }

    static SectionPage createPage(SectionFragment fragment, Context context, Group group) {
        return SectionViewAdapter.createSectionPage((FlipboardActivity) context, fragment.section, group, fragment.pageConfig, fragment, fragment, fragment.viewPool);
    }

    /** Where the pages go: without it (no activity), pages are not made. */
    static Object getGroupSource(SectionFragment fragment) {
        return fragment.getActivity();
    }

    /** The pages of a group item's items (all of them). */
    static List<Group> groupItemsFor(SectionFragment fragment, FeedItem item, List<Group> groups) {
        List<Group> made = new ArrayList<>();
        List<Group> all = new ArrayList<>(groups);
        List<FeedItem> rest = new ArrayList<>(item.items);
        for (Group group; (group = Grouper.nextGroup(fragment.section, rest, all, fragment.pinnedItems, fragment.getSectionFilter(), fragment.getGroupFilter(), true)) != null; ) {
            made.add(group);
            all.add(group);
        }
        return made;
    }

    /** The section's debug menu: group the items anew, or see the page templates. */
    static void showDebugMenu(final SectionFragment fragment) {
        new FLAlertDialog$Builder(fragment.getActivity()).setItems(new String[]{"Reload", "Layout templates"}, (dialog, which) -> {
            if (which == 0) {
                fragment.host.post(new SectionFragment$22(fragment));
            } else {
                fragment.startActivity(new Intent(fragment.getActivity(), DebugLayoutActivity.class));
            }
        }).show();
    }
}
