/*
 * Drop-down popup whose list is a MenuDropDownList reporting to this window. The window forwards
 * menu item selections and menu changes to hoverCallback when one is set and ignores them
 * otherwise. The static block looks up PopupWindow's hidden setTouchModal method by reflection on
 * API level 28 and below.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends DropDownPopup implements MenuActionListener {
	/**
	 * Stays null on newer API levels or when the lookup fails, which is only logged.
	 */
	public static Method setTouchModalMethod;
	public ComponentWrapper hoverCallback;

	public MenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public final PopupListView createDropDownList(Context context, boolean hijackFocus) {
		// Registering this window as the hover listener is what routes the list's callbacks to the
		// two methods below.
		MenuDropDownList dropDownList = new MenuDropDownList(context, hijackFocus);
		dropDownList.setHoverListener(this);
		return dropDownList;
	}

	@Override
	public final void onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		if (this.hoverCallback != null) {
			this.hoverCallback.onMenuItemSelected(menu, item);
		}

	}

	@Override
	public final void onMenuChanged(MenuBuilder menu, ActionMenuHost host) {
		if (this.hoverCallback != null) {
			this.hoverCallback.onMenuChanged(menu, host);
		}

	}

	static {
		try {
			if (Build.VERSION.SDK_INT <= 28) {
				setTouchModalMethod = PopupWindow.class.getDeclaredMethod("setTouchModal", new Class[]{boolean.class});
			}
		} catch (NoSuchMethodException e) {
			Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
		}

	}
}
