package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/** A popup that shows a menu's items under an anchor view (built by ProviderFactory for the overflow menu). */
public interface MenuProvider {
    void addMenu(MenuBuilder menu);

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    void setAnchorView(View anchor);

    void setCallback(SelectionListener callback);

    void setOverlapAnchor(boolean overlapAnchor);

    void setGravity(int gravity);

    void setShowSearchBox(boolean showSearchBox);

    void setHorizontalOffset(int x);

    void setVerticalOffset(int y);

    /** The area the popup grows out of, in the anchor's window. */
    void setEpicenterBounds(Rect bounds);

    void show();

    boolean isShowing();

    void dismiss();
}
