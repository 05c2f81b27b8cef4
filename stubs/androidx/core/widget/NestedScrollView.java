// Stand-in for AndroidX core NestedScrollView: a vertical ScrollView.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.OverScroller;

public class NestedScrollView extends android.widget.ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Drives flings started with fling(int). */
    public final OverScroller mScroller = new OverScroller(getContext());

    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // Leaves out the child's margins, which the library adds to its height.
        return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    public float getVerticalScrollFactorCompat() {
        TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true)) {
            return 0f;
        }
        return value.getDimension(getResources().getDisplayMetrics());
    }

    public void fling(int velocityY) {
        mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, getScrollRange());
        postInvalidateOnAnimation();
    }

    public void smoothScrollBy(int dx, int dy, boolean withNestedScrolling) {
        // Ignores withNestedScrolling; the library starts a nested scroll with its parents when it
        // is true.
        smoothScrollBy(dx, dy);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
