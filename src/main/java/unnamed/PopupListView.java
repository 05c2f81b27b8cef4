package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The list shown inside a drop-down popup. With hijackFocus it draws as focused while its popup
 * is open, so the keys move its selection; the selection can be hidden while touch scrolling.
 */
public class PopupListView extends ListView {
    public final boolean hijackFocus;
    public boolean listSelectionHidden;

    public PopupListView(Context context, boolean hijackFocus) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        setCacheColorHint(0);
    }

    public final void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
        if (hidden) {
            setSelection(INVALID_POSITION);
        }
    }

    @Override
    public boolean hasWindowFocus() {
        return this.hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return this.hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return this.hijackFocus || super.hasFocus();
    }
}
