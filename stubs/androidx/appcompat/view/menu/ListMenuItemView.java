// Stand-in for AndroidX appcompat ListMenuItemView: a menu row, a LinearLayout.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

public class ListMenuItemView extends android.widget.LinearLayout {
    public ListMenuItemView(Context context) {
        super(context);
    }

    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    MenuItem mItemData;
    boolean mForceShowIcon;

    public void setItemData(MenuItem itemData) {
        mItemData = itemData;
    }

    public MenuItem getItemData() {
        return mItemData;
    }

    public void setForceShowIcon(boolean forceShow) {
        mForceShowIcon = forceShow;
    }

    boolean mHasListDivider;

    /**
     * The library shows or hides a separate group divider view and leaves mHasListDivider to the
     * theme. This stub instead sets the flag and switches LinearLayout's beginning divider.
     */
    public void setGroupDividerEnabled(boolean groupDividerEnabled) {
        mHasListDivider = groupDividerEnabled;
        setShowDividers(groupDividerEnabled ? SHOW_DIVIDER_BEGINNING : SHOW_DIVIDER_NONE);
    }
}
