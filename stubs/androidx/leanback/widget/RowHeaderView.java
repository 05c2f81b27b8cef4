// Stand-in for AndroidX leanback RowHeaderView: a row title, a TextView.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RowHeaderView extends android.widget.TextView {
    public RowHeaderView(Context context) {
        super(context);
    }

    public RowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
