// Stand-in for AndroidX leanback HorizontalGridView: a BaseGridView laid out in rows, scrolling horizontally.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {
    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, HORIZONTAL);
    }

    public void setNumRows(int num) {
        mLayoutManager.mNumRows = num;
        requestLayout();
    }

    public void setFadingLeftEdgeLength(int fadeLength) {
        // Enables platform fading on both sides; leanback fades only the left edge.
        setHorizontalFadingEdgeEnabled(fadeLength > 0);
        setFadingEdgeLength(fadeLength);
    }
}
