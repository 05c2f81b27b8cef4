package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The plain menu popup: the menu's items in one drop-down list under the anchor. A tapped item
 * runs through the menu; when the menu closes the list goes away and the callback is told.
 */
public final class ViewObserverHolder implements MenuProvider, SelectionListener {
    public final DropDownPopup popup;
    public final MenuHolder presenter;
    public SelectionListener callback;
    public View anchor;
    public boolean overlapAnchor;
    public int gravity;
    public boolean showSearchBox;
    public int horizontalOffset;
    public int verticalOffset;
    public Rect epicenterBounds;

    public ViewObserverHolder(Context context, MenuBuilder menu, View anchor, int popupStyleAttr, boolean showIcons) {
        this.anchor = anchor;
        this.popup = new DropDownPopup(context, null, popupStyleAttr, 0);
        this.popup.setModal(true);
        this.presenter = new MenuHolder(context);
        this.presenter.callback = this;
        menu.addMenuPresenter(presenter, context);
    }

    @Override
    public void addMenu(MenuBuilder menu) {
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.popupWindow.setOnDismissListener(listener);
    }

    @Override
    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setShowSearchBox(boolean showSearchBox) {
        this.showSearchBox = showSearchBox;
    }

    @Override
    public void setHorizontalOffset(int x) {
        this.horizontalOffset = x;
    }

    @Override
    public void setVerticalOffset(int y) {
        this.verticalOffset = y;
    }

    @Override
    public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
    }

    @Override
    public void show() {
        if (presenter.adapter == null) {
            presenter.adapter = new MenuAdapter(presenter);
        }
        popup.setAdapter(presenter.adapter);
        popup.setAnchorView(anchor);
        popup.setOnItemClickListener(presenter);
        popup.show();
    }

    @Override
    public boolean isShowing() {
        return popup.isShowing();
    }

    @Override
    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemSelectionChanged(MenuBuilder menu, boolean allMenusAreClosing) {
        dismiss();
        if (callback != null) {
            callback.onItemSelectionChanged(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean isItemSelected(MenuBuilder subMenu) {
        return callback != null && callback.isItemSelected(subMenu);
    }
}
