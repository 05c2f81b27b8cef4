/*
 * Adapter over a MenuBuilder's items: the non-action items when includeHidden is set, otherwise
 * the visible items. The menu's expandedItem is left out of the list by shifting later positions
 * up by one. selectedIndex is recomputed in the constructor and in every notifyDataSetChanged, and
 * both getCount and getItem depend on it, so any change to how it is found must keep the two
 * consistent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

    public final boolean includeHidden;
    /**
     * -1 when no item is hidden; otherwise the position of the expanded item among nonActionItems.
     */
    public int selectedIndex;

    public final LayoutInflater inflater;

    public boolean forceShowIcon;

    public final MenuBuilder menu;
    public final int itemLayoutRes;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean includeHidden, int itemLayoutRes) {
        this.selectedIndex = -1;
        this.includeHidden = includeHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        this.updateSelectedIndex();
    }

    public final void updateSelectedIndex() {
        MenuBuilder menu = this.menu;
        ActionMenuHost expanded = menu.expandedItem;
        // Refreshes nonActionItems and finds the expanded item by identity. If it is missing or
        // there is no expanded item, the index falls back to -1.
        if (expanded != null) {
            menu.updateNonActionItems();
            ArrayList items = menu.nonActionItems;
            int size = items.size();

            for (int index = 0; index < size; ++index) {
                if ((ActionMenuHost) items.get(index) == expanded) {
                    this.selectedIndex = index;
                    return;
                }
            }
        }

        this.selectedIndex = -1;
    }

    @Override
    public final ActionMenuHost getItem(int position) {
        ArrayList items;
        if (this.includeHidden) {
            this.menu.updateNonActionItems();
            items = this.menu.nonActionItems;
        } else {
            items = this.menu.getVisibleItems();
        }

        int selected = this.selectedIndex;
        // Positions at or after the hidden one skip over it. Example: with selected 2, positions 0
        // and 1 map to 0 and 1, while position 2 maps to 3.
        if (selected >= 0 && position >= selected) {
            ++position;
        }

        return (ActionMenuHost) items.get(position);
    }

    @Override
    public final int getCount() {
        if (includeHidden) {
            this.menu.updateNonActionItems();
            ArrayList items = this.menu.nonActionItems;
            // One fewer row when an item is hidden, matching the skip in getItem.
            return this.selectedIndex < 0 ? items.size() : items.size() - 1;
        } else {
            ArrayList items = this.menu.getVisibleItems();
            if (this.selectedIndex < 0) {
                return items.size();
            } else {
                return items.size() - 1;
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayoutRes, parent, false);
        }


        int groupId = this.getItem(position).groupId;
        int previousGroupId = groupId;
        // Row 0 compares with itself, so it never gets a group divider.
        if (position - 1 >= 0) {
            previousGroupId = this.getItem(position - 1).groupId;
        }

        ListMenuItemView itemView = (ListMenuItemView) convertView;
        // A divider appears only when the menu enables group dividers and this row's group differs
        // from the row above.
        itemView.setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && groupId != previousGroupId);
        MenuItemHost host = (MenuItemHost) convertView;
        if (this.forceShowIcon) {
            itemView.setForceShowIcon(true);
        }

        host.setItemData(this.getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Recomputed first, so observers reacting to the notification read counts and items that
        // already reflect the new expanded item.
        this.updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}
