/*
 * Menu popup list that reports hover changes to a listener and maps arrow keys to opening a
 * submenu or closing the menu. A hover event is turned into an adapter position, offset by any
 * header views, and compared with the last hovered item; on a change the old item and the new one
 * are each reported once. The key directions are swapped for right-to-left layouts when the list
 * is built.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuDropDownList extends PopupListView {
	public final byte submenuKeyCode;
	public final byte parentKeyCode;
	public MenuActionListener hoverListener;
	public ActionMenuHost hoveredItem;

	public MenuDropDownList(Context context, boolean hoverEnabled) {
		super(context, hoverEnabled);
		// Layout direction 1 is right-to-left, where DPAD_LEFT opens a submenu and DPAD_RIGHT goes
		// back to the parent.
		if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
			submenuKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			parentKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else {
			submenuKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			parentKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}
	}

	@Override
	public final boolean onHoverEvent(MotionEvent event) {
		MenuItemAdapter menuItemAdapter;
		ActionMenuHost menuItem = null;
		int headerCount = 0;
		// With no hover listener, nothing is tracked and hoveredItem keeps its last value.
		MenuActionListener menuActionListener = hoverListener;

		if (menuActionListener != null) {
			ListAdapter adapter = getAdapter();

			// Header rows shift list positions, so their count is subtracted later and the menu
			// adapter is unwrapped.
			if (adapter instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
				headerCount = headerAdapter.getHeadersCount();
				menuItemAdapter = (MenuItemAdapter) headerAdapter.getWrappedAdapter();
			} else {
				menuItemAdapter = (MenuItemAdapter) adapter;
			}

			int position;

			// Leaves menuItem null on hover exit, on a point outside any row, on a header row, or
			// past the last item; for example, with 2 headers, list position 3 maps to item 1.
			if (!(event.getAction() == MotionEvent.ACTION_HOVER_EXIT || (position = pointToPosition((int) event.getX(), (int) event.getY())) == -1
					|| (position -= headerCount) < 0 || position >= menuItemAdapter.getCount())) {
				menuItem = menuItemAdapter.getItem(position);
			}

			ActionMenuHost itemToHover = hoveredItem;
			if (itemToHover != menuItem) {
				MenuBuilder menuBuilder = menuItemAdapter.menu;

				// The item left behind goes to onMenuItemSelected and the new one, if any, to
				// onMenuChanged; hovering onto empty space reports only the old item.
				if (itemToHover != null) {
					menuActionListener.onMenuItemSelected(menuBuilder, itemToHover);
				}

				if ((hoveredItem = menuItem) != null) {
					menuActionListener.onMenuChanged(menuBuilder, menuItem);
				}
			}
		}

		return super.onHoverEvent(event);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		ListMenuItemView selectedView = (ListMenuItemView) getSelectedView();

		// The submenu key is consumed even when the item is disabled or has no submenu, so the
		// base list never handles it.
		if (selectedView != null && keyCode == submenuKeyCode) {
			if (selectedView.isEnabled() && selectedView.getItemData().hasSubMenu()) {
				performItemClick(selectedView, getSelectedItemPosition(), getSelectedItemId());
			}
			return true;
		} else if (selectedView != null && keyCode == parentKeyCode) {
			// Clears the selection, then closes the menu through the unwrapped adapter, passing
			// false to close.
			setSelection(-1);
			ListAdapter adapter = getAdapter();
			(adapter instanceof HeaderViewListAdapter ? (MenuItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (MenuItemAdapter) adapter).menu.close(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setHoverListener(MenuActionListener hoverListener) {
		this.hoverListener = hoverListener;
	}
}
