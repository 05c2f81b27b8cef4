// Stand-in for AndroidX appcompat ActionMenuView: the platform ActionMenuView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionMenuView extends android.widget.ActionMenuView {
    /** mOnMenuItemClickListener: the click handler the hosting toolbar sets. */
    public Object E;
    /** The toolbar's menu callback, told when the menu view is attached. */
    public Object y;

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
