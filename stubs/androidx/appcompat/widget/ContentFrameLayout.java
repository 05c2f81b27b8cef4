// Stand-in for AndroidX appcompat ContentFrameLayout: a plain FrameLayout.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No window minimum-size handling, unlike AppCompat's version.
 */
public class ContentFrameLayout extends android.widget.FrameLayout {
    public ContentFrameLayout(Context context) {
        super(context);
    }

    public ContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
