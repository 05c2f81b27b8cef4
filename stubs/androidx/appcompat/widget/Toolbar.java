// Stand-in for AndroidX appcompat Toolbar: the platform Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    /** mMenuHostHelper's providers: the handlers that see menu item clicks first. */
    public final java.util.concurrent.CopyOnWriteArrayList<Object> L = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
