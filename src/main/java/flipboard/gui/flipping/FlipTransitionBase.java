package flipboard.gui.flipping;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Shows one of its pages at a time, each filling it; a swipe to the left flips to the next page,
 * to the right to the previous one. A page is built when it is first shown. The flip listener
 * hears the index of each page flipped to.
 */
public class FlipTransitionBase extends ViewGroup {
    final List<FlippingContainer> flippableViews = new ArrayList<>();
    int currentIndex;
    private Action1<Integer> flipListener;
    private final int touchSlop;
    private float downX;

    public FlipTransitionBase(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlipListener(Action1<Integer> flipListener) {
        this.flipListener = flipListener;
    }

    public int getCurrentViewIndex() {
        return currentIndex;
    }

    /** The container of the page shown (null: no pages). */
    public View getCurrentView() {
        return flippableViews.isEmpty() ? null : flippableViews.get(currentIndex);
    }

    /** Flips to the page at the index (one out of range is ignored). */
    public void setCurrentViewIndex(int index) {
        if (index >= 0 && index < flippableViews.size()) {
            boolean changed = index != currentIndex;
            currentIndex = index;
            show();
            if (changed && flipListener != null) {
                flipListener.call(index);
            }
        }
    }

    /** Shows the current page, built if it was not yet, and hides the others. */
    void show() {
        for (int i = 0; i < flippableViews.size(); i++) {
            flippableViews.get(i).setVisibility(i == currentIndex ? VISIBLE : GONE);
        }
        if (!flippableViews.isEmpty()) {
            flippableViews.get(currentIndex).loadChild();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > touchSlop) {
            setCurrentViewIndex(currentIndex + (event.getX() < downX ? 1 : -1));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
