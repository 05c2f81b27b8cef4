package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * A list that drops down under an anchor view in a PopupWindow (the settings drop-downs, menu
 * popups). Touching or scrolling the list re-shows the popup larger when it holds more items
 * than it lays out.
 */
public class DropDownPopup {
    public final Context context;
    public final PopupWindow popupWindow;
    // The window as the settings screen sees it (same object as popupWindow).
    public final PopupWindow dialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DropdownRunnable dropdownRunnable = new DropdownRunnable(this, (byte) 1);
    public final DropdownRunnable delayedRunnable = this.dropdownRunnable;
    public final DropdownRunnable hideSelectorRunnable = new DropdownRunnable(this, (byte) 0);
    public PopupListView dropDownList;
    public ListAdapter adapter;
    public View anchorView;
    public AdapterView.OnItemClickListener itemClickListener;
    public int listItemExpandMaximum = Integer.MAX_VALUE;
    public int width = -2;
    public boolean modal;
    public boolean closing;

    public DropDownPopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.popupWindow = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.dialog = this.popupWindow;
    }

    public PopupListView createDropDownList(Context context, boolean hijackFocus) {
        return new PopupListView(context, hijackFocus);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (this.dropDownList != null) {
            this.dropDownList.setAdapter(adapter);
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
        this.popupWindow.setFocusable(modal);
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    /** Shows the list under the anchor, or refreshes its place and size if already shown. */
    public void show() {
        if (this.dropDownList == null) {
            PopupListView list = createDropDownList(this.context, !this.modal);
            list.setAdapter(this.adapter);
            list.setOnItemClickListener(this.itemClickListener);
            list.setFocusable(true);
            list.setFocusableInTouchMode(true);
            list.setOnScrollListener(new DropDownScrollListener(this));
            list.setOnTouchListener(new TouchDispatcher(this, (byte) 0));
            this.dropDownList = list;
            this.popupWindow.setContentView(list);
            if (this.popupWindow.getBackground() == null) {
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF303030));
            }
        }
        int popupWidth = this.width == -2 && this.anchorView != null ? this.anchorView.getWidth() : this.width;
        this.popupWindow.setWidth(popupWidth);
        this.popupWindow.setHeight(-2);
        this.closing = false;
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(this.anchorView, popupWidth, -2);
        } else {
            this.popupWindow.setOutsideTouchable(!this.modal);
            this.popupWindow.showAsDropDown(this.anchorView);
            this.dropDownList.setSelection(-1);
            this.dropDownList.requestFocus();
        }
    }

    /** Follows the anchor after a layout change. */
    public void update() {
        if (this.popupWindow.isShowing() && this.anchorView != null) {
            this.popupWindow.update(this.anchorView, this.popupWindow.getWidth(), this.popupWindow.getHeight());
        }
    }

    public void dismiss() {
        this.closing = true;
        this.popupWindow.dismiss();
        this.popupWindow.setContentView(null);
        this.dropDownList = null;
        this.handler.removeCallbacks(this.dropdownRunnable);
    }
}
