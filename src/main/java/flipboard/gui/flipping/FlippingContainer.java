package flipboard.gui.flipping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one page of a FlipTransitionViews: the page given, until its generator (if any) builds
 * the full page, which then takes its place.
 */
public class FlippingContainer extends ViewGroup {
    /** The page's content is in place (readyTime: since when). */
    public boolean isReady;
    public long readyTime;
    public long lastUpdateTime;
    public boolean hasContent;
    private FlippingContainer$ChildGenerator generator;
    private View child;

    public FlippingContainer(Context context, View page, FlippingContainer$ChildGenerator generator) {
        super(context);
        addView(page);
        this.generator = generator;
        if (generator == null) {
            child = page;
        }
    }

    /** Builds the page from the generator, the first time. */
    public void loadChild() {
        if (generator != null) {
            child = generator.generate();
            generator = null;
            removeAllViews();
            addView(child);
        }
    }

    /** The page once built, else null. */
    public View getChild() {
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        getChildAt(0).layout(0, 0, right - left, bottom - top);
    }
}
