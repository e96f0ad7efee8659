package flipboard.gui.flipping;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * The flipping view of a screen's pages: pages are inserted (each in a FlippingContainer) and
 * removed while it shows them.
 */
public class FlipTransitionViews extends FlipTransitionBase {
    static final long SLIDE_MS = 250;

    public FlipTransitionViews(Context context) {
        super(context);
    }

    public List<FlippingContainer> getFlippableViews() {
        return flippableViews;
    }

    /** Inserts the page at the index (-1: at the end); the generator (may be null) builds the full page when it is first shown. */
    public void insertPage(int index, View page, FlippingContainer$ChildGenerator generator) {
        FlippingContainer container = new FlippingContainer(getContext(), page, generator);
        int at = index < 0 ? flippableViews.size() : index;
        if (at <= currentIndex && !flippableViews.isEmpty()) {
            currentIndex++;
        }
        flippableViews.add(at, container);
        addView(container);
        show();
    }

    public void removePage(int index) {
        removeView(flippableViews.remove(index));
        if (currentIndex > 0 && currentIndex >= index) {
            currentIndex--;
        }
        show();
    }

    public void removeAllPages() {
        removeAllViews();
        flippableViews.clear();
        currentIndex = 0;
    }

    /** A page became ready: the current one shows. */
    public void onChildReady() {
        show();
    }

    /** Lays the pages from the index on out again. */
    public void refreshPages(int from) {
        for (int i = from; i < flippableViews.size(); i++) {
            flippableViews.get(i).requestLayout();
        }
    }

    /** Slides back to the first page. */
    public void animateToFirst() {
        setCurrentViewIndex(0);
        TranslateAnimation slide = new TranslateAnimation(-getWidth(), 0, 0, 0);
        slide.setDuration(SLIDE_MS);
        startAnimation(slide);
    }
}
