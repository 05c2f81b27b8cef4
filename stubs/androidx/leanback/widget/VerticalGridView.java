// Stand-in for AndroidX leanback VerticalGridView: a BaseGridView laid out in columns, scrolling vertically.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {
    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, VERTICAL);
    }

    public void setNumColumns(int num) {
        mLayoutManager.mNumRows = num;
        requestLayout();
    }
}
