// Stand-in for AndroidX appcompat ExpandedMenuView: a menu list, a ListView.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the library class, this handles no item clicks and invokes no menu items.
 */
public class ExpandedMenuView extends android.widget.ListView {
    public ExpandedMenuView(Context context) {
        super(context);
    }

    public ExpandedMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
