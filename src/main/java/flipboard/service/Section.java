package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.SectionTabletActivity;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.FirstRunSection;
import flipboard.model.flapresponse.FeedResponse;
import flipboard.toolbox.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.subjects.PublishSubject;

/**
 * A section (feed) the app shows; meta is the backend's description of it. Its items are fetched
 * from the backend a page at a time; its listeners hear when it changes.
 */
public class Section extends Observable<Section, Section$Message, Object> {
    public final FeedSection meta;
    /** Followed for the user by the app, not by the user's choice. */
    public boolean autoAdded;
    /** The item a cover of the section shows. */
    public FeedItem coverItem;
    /** A magazine's own description (null for other sections). */
    public FeedSection magazineInfo;
    /** The items fetched so far, in the feed's order. */
    public final List<FeedItem> items = new CopyOnWriteArrayList<>();
    /** The item the section's pages start with (a cover section's cover item), or null. */
    public FeedItem firstItem;
    /** The backend has no items after those fetched, and there are some (the end can be shown). */
    public boolean endReached;
    /** Tells the section's items after each fetch. */
    public final PublishSubject<List<FeedItem>> itemsChanged = PublishSubject.create();
    /** Where the next page of the feed starts. */
    private String pageKey;
    /** The backend has no items after those fetched. */
    private boolean complete;
    private volatile boolean fetching;
    private volatile boolean updating;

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
    public boolean isFollowed() {
        return FlipboardManager.instance.user.getSection(meta.remoteid) != null;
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

    public void addListener(flipboard.toolbox.Observer<Section, Section$Message, Object> listener) {
        addObserver(listener);
    }

    /** Whether a fetch, or an update of the section's screen with fetched items, is under way. */
    public boolean isFetching() {
        return fetching || updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isFeedComplete() {
        return complete;
    }

    public boolean hasFirstItem() {
        return firstItem != null;
    }

    /** A magazine's pages start with its cover. */
    public boolean isCoverSection() {
        return "magazine".equals(meta.feedType);
    }

    /**
     * Fetches the newest items (more: the page after those fetched) from the backend. On the main
     * thread, items not known yet go in front of the section's items (more, or none yet: after
     * them); the observer (may be null) gets them, or the failure; then itemsChanged tells the
     * section's items.
     */
    public void fetchNew(final boolean more, String reason, final rx.Observer<List<FeedItem>> observer) {
        FlipboardManager.log.info("fetch %s (%s)", meta.remoteid, reason);
        fetching = true;
        Flap.post("/v1/flipboard/feed", FeedResponse.class, new Flap$TypedResultObserver<FeedResponse>() {
            @Override
            public void notifySuccess(final FeedResponse response) {
                FlipboardManager.instance.postOnMainThread(() -> fetched(more, response, observer));
            }

            @Override
            public void notifyFailure(final String message) {
                FlipboardManager.instance.postOnMainThread(() -> {
                    fetching = false;
                    if (observer != null) {
                        observer.onError(new IOException(message));
                    }
                });
            }
        }, "userid", FlipboardManager.instance.user.uid, "sectionid", meta.remoteid, "pageKey", more ? pageKey : "0");
    }

    private void fetched(boolean more, FeedResponse response, rx.Observer<List<FeedItem>> observer) {
        fetching = false;
        List<FeedItem> fresh = new ArrayList<>();
        for (FeedItem item : response.items) {
            if (!contains(item.id)) {
                fresh.add(item);
            }
        }
        if (more || items.isEmpty()) {
            items.addAll(fresh);
            pageKey = response.pageKey;
            complete = pageKey == null;
            endReached = complete && !items.isEmpty();
        } else {
            items.addAll(0, fresh);
        }
        // a section made for its id learns its description here (and becomes a magazine, if it is one)
        meta.title = meta.title != null ? meta.title : response.section.title;
        meta.feedType = meta.feedType != null ? meta.feedType : response.section.feedType;
        meta.sourceURL = meta.sourceURL != null ? meta.sourceURL : response.section.sourceURL;
        meta.author = meta.author != null ? meta.author : response.section.author;
        meta.contributors = meta.contributors != null ? meta.contributors : response.section.contributors;
        meta.magazineTarget = meta.magazineTarget != null ? meta.magazineTarget : response.section.magazineTarget;
        meta.partnerId = meta.partnerId != null ? meta.partnerId : response.section.partnerId;
        meta.magazineContributorsCanInviteOthers |= response.section.magazineContributorsCanInviteOthers;
        magazineInfo = isMagazine() ? meta : null;
        if (firstItem == null && isCoverSection() && !items.isEmpty()) {
            firstItem = items.get(0);
        }
        if (observer != null) {
            observer.onNext(fresh);
            observer.onCompleted();
        }
        itemsChanged.onNext(items);
        notifyObservers(Section$Message.UPDATED, null);
    }

    private boolean contains(String itemId) {
        for (FeedItem item : items) {
            if (item.id.equals(itemId)) {
                return true;
            }
        }
        return false;
    }
}
