/*
 * Click listener that does one of two jobs, chosen by which constructor built it. The mode byte,
 * source and payload are fixed at construction and cast back in onClick according to mode. A row
 * click looks up the item's current holder in the row grid and asks the activity to play the
 * selection. A toolbar click hands a prebuilt menu item to the window callback, but only once the
 * menu is prepared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.elverio.playerpro.MainActivity;

public final class ClickActionHandler implements View.OnClickListener {
    /**
     * Mode 0 handles a row item click. Mode 1 handles the toolbar entry, whose payload is an
     * ActionMenuItem built from the toolbar's context and title.
     */
    public final byte mode;
    public final Object source;
    public final Object payload;

    public ClickActionHandler(ToolbarDecor navigator) {
        mode = 1;
        source = navigator;
        Context context = navigator.toolbar.getContext();
        CharSequence title = navigator.title;
        // The menu item is built once, here, from the toolbar's context and title at construction
        // time, so a later title change on the toolbar is not reflected in it.
        ActionMenuItem menuItem = new ActionMenuItem();
        menuItem.mShortcutNumericModifiers = 4096;
        menuItem.mShortcutAlphabeticModifiers = 4096;
        menuItem.mIconTintList = null;
        menuItem.mIconTintMode = null;
        menuItem.mHasIconTint = false;
        menuItem.mHasIconTintMode = false;
        menuItem.mFlags = 16;
        menuItem.mContext = context;
        menuItem.mTitle = title;
        this.payload = menuItem;
    }

    public ClickActionHandler(ItemBridgeListener row, PlayerViewHolder2 vh) {
        this.mode = 0;
        this.source = row;
        this.payload = vh;
    }

    @Override
    public final void onClick(View view) {
        byte currentMode = this.mode;
        Object o = this.payload;
        Object obj = this.source;
        switch (currentMode) {
            case 0:
                PageHolder rowHolder = ((ItemBridgeListener) obj).rowHolder;
                // The holder is resolved again through the row's grid from the clicked holder's
                // itemView, so the holder currently attached to that view is the one used.
                PlayerViewHolder2 playerViewHolder2 = (PlayerViewHolder2) rowHolder.gridView.getChildViewHolder(((PlayerViewHolder2) o).itemView);
                RowClickListener rowClickListener = rowHolder.clickListener;
                // With no click listener registered on the row, a row click does nothing.
                if (rowClickListener != null) {
                    Object item = playerViewHolder2.tag;
                    MainActivity ma = rowClickListener.activity;

                    String[] keypadLetters = MainActivity.keypadLetters;
                    ma.playSelected();
                }
                return;
            default:
                ToolbarDecor toolbarManager = (ToolbarDecor) obj;
                Window.Callback callback = toolbarManager.windowCallback;
                // The prebuilt item is delivered only when a window callback exists and the menu
                // has been prepared; otherwise the click is silently dropped.
                if (callback != null && toolbarManager.menuPrepared) {
                    callback.onMenuItemSelected(0, (ActionMenuItem) o);
                    return;
                }
                return;
        }
    }
}
