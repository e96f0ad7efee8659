package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group whose subclasses measure and place their children themselves, stacking them from a
 * top or a bottom edge. Its children have margins.
 */
public abstract class FLViewGroup extends ViewGroup {
    public FLViewGroup(Context context) {
        super(context);
    }

    public FLViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Places the child with its top margin below top, between left and right by the gravity; returns the height it takes (0 when gone). */
    public int layoutChildFromTop(View child, int top, int left, int right, int gravity) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return layoutChild(child, top + params.topMargin, left, right, gravity);
    }

    /** Places the child with its bottom margin above bottom, between left and right by the gravity; returns the height it takes (0 when gone). */
    public int layoutChildFromBottom(View child, int bottom, int left, int right, int gravity) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return layoutChild(child, bottom - params.bottomMargin - child.getMeasuredHeight(), left, right, gravity);
    }

    private static int layoutChild(View child, int top, int left, int right, int gravity) {
        if (child.getVisibility() == View.GONE) {
            return 0;
        }
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int width = child.getMeasuredWidth();
        int childLeft = left + params.leftMargin;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            childLeft += (right - left - params.leftMargin - params.rightMargin - width) / 2;
        }
        child.layout(childLeft, top, childLeft + width, top + child.getMeasuredHeight());
        return params.topMargin + child.getMeasuredHeight() + params.bottomMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }
}
