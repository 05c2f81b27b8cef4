/*
 * Joins a submenu to its list dialog; menu and owner must be set before any callback runs, as they
 * are used without null checks. A row tap runs the adapter item at that position, a menu or back
 * key release closes the submenu and the dialog, dismissal calls back into the owner, and a menu
 * close that covers this submenu dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Shows a submenu as a list dialog (MenuHolder.canHandle): a tapped row runs its item, back closes
 * the submenu, and the dialog goes away when its menu closes.
 */
public final class ContextMenuDialogController implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, SelectionListener {
    public SubMenuModel menu;
    public MenuHolder owner;
    public AlertDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        menu.performItemAction(owner.adapter.getItem(which), null, 0);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only an uncancelled key release counts, so the press and a cancelled release pass
        // through.
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            menu.close(false);
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.handleVideo(menu, true);
    }

    @Override
    public void onItemSelectionChanged(MenuBuilder closedMenu, boolean allMenusAreClosing) {
        if ((allMenusAreClosing || closedMenu == menu) && dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isItemSelected(MenuBuilder subMenu) {
        return false;
    }
}
