/*
 * Runs one of two dropdown actions chosen by the mode byte: mode 0 hides the list selection and
 * relayouts the list, and every other mode may reshow the popup.
 */
package unnamed;

import android.view.View;

public final class DropdownRunnable implements Runnable {
	private final DropDownPopup owner;

	private final byte mode;

	public DropdownRunnable(DropDownPopup dropdown, byte mode) {
		this.mode = mode;
		this.owner = dropdown;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				DropDownPopup dropdown = owner;
				PopupListView popup = dropdown.dropDownList;
				if (popup != null) {
					popup.setListSelectionHidden(true);
					popup.requestLayout();
				}
				break;
			default:
				DropDownPopup dropdown1 = this.owner;
				View list = dropdown1.dropDownList;
				// Reshows only while some items are off-screen and the visible row count is at
				// most listItemExpandMaximum.
				if (list != null && list.isAttachedToWindow()
						&& dropdown1.dropDownList.getCount() > dropdown1.dropDownList.getChildCount()
						&& dropdown1.dropDownList.getChildCount() <= dropdown1.listItemExpandMaximum) {
					dropdown1.popupWindow.setInputMethodMode(2);
					dropdown1.show();
				}
				break;
		}
	}
}
