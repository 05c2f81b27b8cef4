// Stand-in for AndroidX leanback PagingIndicator: a page-dots View.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PagingIndicator extends android.view.View {
    public PagingIndicator(Context context) {
        super(context);
    }

    public PagingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** mIsLtr. */
    public boolean a = true;
    /** mDotRadius. */
    public int b;
    /** mArrowRadius. */
    public int c;
    /** mDotFgSelectColor. */
    public int q = 0xFFFFFFFF;
    /** mDotToArrowGap scale used for the selected dot. */
    public float z = 1f;
}
