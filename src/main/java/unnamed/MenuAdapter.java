/*
 * Presents a menu's items as a list with the currently selected item left out.
 * refreshSelectedIndex finds that item's position by identity, and getCount and getItem shift
 * around it. Both refresh the menu's items first, so the adapter always reads the current list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elverio.playerpro.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public final MenuHolder menuHolder;
    /**
     * Position of the selected item in the menu's items, or -1 when no item is selected or it is
     * not in the list.
     */
    public int selectedIndex = -1;

    public MenuAdapter(MenuHolder menuHolder) {
        this.menuHolder = menuHolder;
        refreshSelectedIndex();
    }

    public final void refreshSelectedIndex() {
        ActionMenuHost actionMenuHost = this.menuHolder.menu.selectedItem;
        if (actionMenuHost != null) {
            this.menuHolder.menu.refreshItems();
            ArrayList<ActionMenuHost> arrayList = this.menuHolder.menu.items;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (arrayList.get(i) == actionMenuHost) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        this.selectedIndex = -1;
    }

    @Override
    public final ActionMenuHost getItem(int position) {
        this.menuHolder.menu.refreshItems();
        ArrayList<ActionMenuHost> arrayList = this.menuHolder.menu.items;
        int selected = this.selectedIndex;
        // The selected item is left out of the list
        if (selected >= 0 && position >= selected) {
            // Example: with items A, B, C, D and B selected (index 1), getCount is 3; position 0
            // gives A, 1 gives C and 2 gives D.
            position++;
        }
        return arrayList.get(position);
    }

    @Override
    public int getCount() {
        this.menuHolder.menu.refreshItems();
        int size = this.menuHolder.menu.items.size();
        int selected = this.selectedIndex;
        if (selected < 0) {
            return size;
        }
        return size - 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = menuHolder.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuItemHost) convertView).setItemData(getItem(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputed before notifying, so the count and positions the list asks for next match the
        // new selection.
        refreshSelectedIndex();
        super.notifyDataSetChanged();
    }
}
