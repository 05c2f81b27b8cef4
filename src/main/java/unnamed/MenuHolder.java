/*
 * Presents a MenuBuilder's items as a list served by a MenuAdapter and sends clicks back to the
 * menu as item actions. To show a submenu with visible items, canHandle builds a dialog whose list
 * comes from a fresh MenuHolder. That holder is wired to a ContextMenuDialogController, which acts
 * as its selection callback and as the dialog's click, key and dismiss listener. Selection changes
 * and submenu openings are reported to this holder's own callback when one is set, and the adapter
 * is refreshed whenever the menu is attached or reset.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class MenuHolder implements WatchHandler, AdapterView.OnItemClickListener {
    public SelectionListener callback;
    public Context context;
    public MenuAdapter adapter;
    public MenuBuilder menu;
    public LayoutInflater inflater;
    public ExpandedMenuView menuView;
    
    public MenuHolder(final Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final void handleVideo(final MenuBuilder menuBuilder, final boolean closeAllMenus) {
        if (this.callback != null) {
            this.callback.onItemSelectionChanged(menuBuilder, closeAllMenus);
        }
    }
    
    @Override
    public final boolean canHandle(final SubMenuModel subMenuBuilder) {
        // Returns false for a submenu with no visible items, so no dialog is built.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        final ContextMenuDialogController contextMenuDialogController = new ContextMenuDialogController();
        contextMenuDialogController.menu = subMenuBuilder;
        final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(subMenuBuilder.context);
        // The inner holder uses the dialog builder's context for inflating rows. Its callback is
        // the controller, which links selections made in the dialog back to it.
        contextMenuDialogController.owner = new MenuHolder(dialogBuilder.getContext());
        contextMenuDialogController.owner.callback = contextMenuDialogController;
        // Adds the inner holder as a presenter of the submenu, using the submenu's context.
        subMenuBuilder.addMenuPresenter(contextMenuDialogController.owner, subMenuBuilder.context);
        final MenuHolder owner = contextMenuDialogController.owner;
        MenuAdapter adapter;
        // The inner holder's adapter is created on demand and cached on that holder.
        if ((adapter = owner.adapter) == null) {
            adapter = new MenuAdapter(owner);
            owner.adapter = adapter;
        }
        dialogBuilder.setAdapter(adapter, contextMenuDialogController);
        final View headerView = subMenuBuilder.headerView;
        // A custom header view takes precedence; otherwise the submenu's icon and title are used.
        if (headerView != null) {
            dialogBuilder.setCustomTitle(headerView);
        }
        else {
            dialogBuilder.setIcon(subMenuBuilder.headerIcon);
            dialogBuilder.setTitle(subMenuBuilder.headerTitle);
        }
        dialogBuilder.setOnKeyListener(contextMenuDialogController);
        (contextMenuDialogController.dialog = dialogBuilder.create()).setOnDismissListener(contextMenuDialogController);
        // The window attributes are changed in place before show(), so the new type and flag are
        // in effect when the dialog's window is added.
        final WindowManager.LayoutParams attributes = contextMenuDialogController.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        attributes.flags |= 0x20000;
        contextMenuDialogController.dialog.show();
        // The callback hears about the submenu only after the dialog has been shown.
        if (this.callback != null) {
            this.callback.isItemSelected(subMenuBuilder);
        }
        return true;
    }
    
    /**
     * Fixed answers: this holder never reports itself ready and neither allows nor blocks any
     * action menu host.
     */
    @Override
    public final boolean isReady() {
        return false;
    }
    
    @Override
    public final boolean isAllowed(final ActionMenuHost actionMenuHost) {
        return false;
    }
    
    @Override
    public final boolean isBlocked(final ActionMenuHost actionMenuHost) {
        return false;
    }
    
    @Override
    public final void reset() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final void attach(final Context context, final MenuBuilder menu) {
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }
        // The menu is replaced on every attach. An already created adapter is then refreshed to
        // show the new menu's items.
        this.menu = menu;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // The clicked position is mapped through the adapter to its item. The menu then performs
        // that item's action with this holder as the presenter and flags 0.
        this.menu.performItemAction(this.adapter.getItem(n), this, 0);
    }
    
    @Override
    public final void register(final SelectionListener selectionListener) {
        throw null;
    }
}
