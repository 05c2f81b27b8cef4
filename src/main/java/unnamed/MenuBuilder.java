/*
 * Keeps a menu's items and tells the presenters that show it when the items change or the menu
 * closes. add appends an item and reports a structural change. getVisibleItems and
 * updateNonActionItems rebuild their lists from allItems lazily, only while the stale flags are
 * set, so any change that should reach them must set those flags first. Edits made between
 * stopDispatchingItemsChanged and startDispatchingItemsChanged are only recorded, then sent as one
 * onItemsChanged when dispatching resumes. performItemAction runs an item and then opens its
 * submenu or closes the menu.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A menu: its items, the presenters that show it (list popups and dialogs), the callback told
 * when an item is picked, and the header shown above it as a submenu. Presenters are told when
 * items change, unless dispatching is paused, and when the menu closes.
 */
public class MenuBuilder {
    public final Context context;
    public final ArrayList<ActionMenuHost> allItems = new ArrayList<>();
    public final ArrayList<ActionMenuHost> visibleItems = new ArrayList<>();
    // The items shown in the list presenters (every visible item: no action bar takes any).
    public final ArrayList<ActionMenuHost> nonActionItems = new ArrayList<>();
    /**
     * The same list object as nonActionItems, not a copy, so it sees every rebuild.
     */
    public final ArrayList<ActionMenuHost> items = nonActionItems;
    /**
     * Presenters are held weakly; a cleared reference is dropped the next time onItemsChanged or
     * close walks the list, and the copy-on-write list lets that removal happen during the walk.
     */
    public final CopyOnWriteArrayList<WeakReference<MenuHolder>> presenters = new CopyOnWriteArrayList<>();
    public MenuCloseCallback callback;
    public MenuCloseCallback closeCallback;
    public ActionMenuHost expandedItem;
    public ActionMenuHost selectedItem;
    public CharSequence headerTitle;
    public Drawable headerIcon;
    public View headerView;
    public boolean exclusive;
    public boolean groupDividerEnabled;
    /**
     * Both start stale so the first read builds the lists.
     */
    public boolean itemsStale = true;
    public boolean nonActionItemsStale = true;
    public boolean preventDispatchingItemsChanged;
    public boolean itemsChangedWhileDispatchPrevented;
    public boolean structureChangedWhileDispatchPrevented;
    public boolean closing;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public ActionMenuHost add(int groupId, int id, int order, CharSequence title) {
        // The last argument is the item's insertion index: the third item added gets 2.
        ActionMenuHost item = new ActionMenuHost(this, groupId, id, order, this.allItems.size(), title);
        this.allItems.add(item);
        onItemsChanged(true);
        return item;
    }

    public MenuBuilder rootMenu() {
        return this;
    }

    public boolean isGroupDividerEnabled() {
        return this.groupDividerEnabled;
    }

    public boolean hasVisibleItems() {
        for (ActionMenuHost item : this.allItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ActionMenuHost> getVisibleItems() {
        if (this.itemsStale) {
            this.visibleItems.clear();
            for (ActionMenuHost item : this.allItems) {
                if (item.isVisible()) {
                    this.visibleItems.add(item);
                }
            }
            this.itemsStale = false;
            // A rebuilt visible list makes the non-action list copied from it out of date too.
            this.nonActionItemsStale = true;
        }
        return this.visibleItems;
    }

    public void updateNonActionItems() {
        ArrayList<ActionMenuHost> visible = getVisibleItems();
        if (this.nonActionItemsStale) {
            this.nonActionItems.clear();
            this.nonActionItems.addAll(visible);
            this.nonActionItemsStale = false;
        }
    }

    public void refreshItems() {
        updateNonActionItems();
    }

    public void addMenuPresenter(MenuHolder presenter, Context context) {
        this.presenters.add(new WeakReference<>(presenter));
        presenter.attach(context, this);
    }

    public void notifyItemsChanged(boolean structureChanged) {
        onItemsChanged(structureChanged);
    }

    public void onItemsChanged(boolean structureChanged) {
        // While paused, changes are only recorded; the structure flag is ORed, so one structural
        // change among several plain ones still triggers a rebuild later.
        if (this.preventDispatchingItemsChanged) {
            this.itemsChangedWhileDispatchPrevented = true;
            this.structureChangedWhileDispatchPrevented |= structureChanged;
            return;
        }
        if (structureChanged) {
            this.itemsStale = true;
            this.nonActionItemsStale = true;
        }
        for (WeakReference<MenuHolder> ref : this.presenters) {
            MenuHolder presenter = ref.get();
            if (presenter == null) {
                this.presenters.remove(ref);
            } else {
                presenter.reset();
            }
        }
    }

    public void stopDispatchingItemsChanged() {
        // A second stop while already paused keeps the flags recorded so far instead of clearing
        // them.
        if (!this.preventDispatchingItemsChanged) {
            this.preventDispatchingItemsChanged = true;
            this.itemsChangedWhileDispatchPrevented = false;
            this.structureChangedWhileDispatchPrevented = false;
        }
    }

    public void startDispatchingItemsChanged() {
        this.preventDispatchingItemsChanged = false;
        // Presenters are reset only if something changed while paused, and once for all those
        // changes.
        if (this.itemsChangedWhileDispatchPrevented) {
            this.itemsChangedWhileDispatchPrevented = false;
            onItemsChanged(this.structureChangedWhileDispatchPrevented);
        }
    }

    /**
     * Runs an item. An item with a submenu opens it in the presenters; any other item closes the
     * menu unless flags has bit 1 (keep open).
     */
    public boolean performItemAction(ActionMenuHost item, MenuHolder presenter, int flags) {
        if (item == null || !item.isEnabled()) {
            return false;
        }
        // invoke runs for every enabled item, including one that has a submenu.
        boolean invoked = item.invoke();
        if (item.hasSubMenu()) {
            boolean opened = false;
            if (presenter != null) {
                // With a presenter given, only that one is asked; otherwise the presenters are
                // asked in order and the rest are skipped once one handles the submenu.
                opened = presenter.canHandle(item.subMenu);
            } else {
                for (WeakReference<MenuHolder> ref : this.presenters) {
                    MenuHolder holder = ref.get();
                    if (holder != null && !opened) {
                        opened = holder.canHandle(item.subMenu);
                    }
                }
            }
            invoked |= opened;
            // A submenu item that was neither invoked nor opened closes the whole menu.
            if (!invoked) {
                close(true);
            }
        } else if ((flags & 1) == 0) {
            close(true);
        }
        return invoked;
    }

    /** Closes the menu in every presenter. */
    public void close(boolean allMenusAreClosing) {
        // A close reached again from inside a presenter's handling returns at once instead of
        // notifying every presenter a second time.
        if (this.closing) {
            return;
        }
        this.closing = true;
        for (WeakReference<MenuHolder> ref : this.presenters) {
            MenuHolder presenter = ref.get();
            if (presenter == null) {
                this.presenters.remove(ref);
            } else {
                presenter.handleVideo(this, allMenusAreClosing);
            }
        }
        this.closing = false;
    }
}
