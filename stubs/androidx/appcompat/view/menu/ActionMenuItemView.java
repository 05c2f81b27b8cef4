// Stand-in for AndroidX appcompat ActionMenuItemView: a menu item button, an AppCompatTextView.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the library class, this implements no menu item interfaces and registers no click
 * listener.
 */
public class ActionMenuItemView extends androidx.appcompat.widget.AppCompatTextView {
    public ActionMenuItemView(Context context) {
        super(context);
    }

    public ActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
