/*
 * Models one entry of a MenuBuilder menu as a platform MenuItem. Setters that change how the item
 * looks store the new value and then call changed(), which tells the owning menu and returns this
 * item so calls can be chained. Setters for listeners and the intent only store the value and do
 * not tell the menu. invoke() tries up to four handlers in a fixed order and stops at the first
 * one that takes the click. An icon given as a resource id is loaded only on the first getIcon(),
 * and the expanded state of the action view is kept here, subject to the expand listener.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a MenuBuilder: its ids, texts, icon, state flags, click listener, intent and
 * optional submenu. Changes that alter how the menu looks are told to the menu.
 */
public class ActionMenuHost implements MenuItem {
    /**
     * The owning menu: changed(), invoke(), setTitle(int), getIcon() and setActionView(int) all
     * use it to reach its context or its callback.
     */
    public final MenuBuilder menu;
    public final int groupId;
    public final int id;
    /**
     * getOrder reports categoryOrder, and ordering is kept beside it.
     */
    public final int categoryOrder;
    public final int ordering;
    public CharSequence title;
    public CharSequence titleCondensed;
    public CharSequence contentDescription;
    public CharSequence tooltipText;
    public Intent intent;
    public char shortcutNumericChar;
    public char shortcutAlphabeticChar;
    /**
     * At most one of icon and iconResId is set at a time, because each setIcon overload clears the
     * other one.
     */
    public Drawable icon;
    public int iconResId;
    public SubMenuModel subMenu;
    public MenuItem.OnMenuItemClickListener clickListener;
    public MenuItem.OnActionExpandListener expandListener;
    public ActionProvider actionProvider;
    public View actionView;
    public int showAsAction;
    public boolean checkable;
    public boolean checked;
    public boolean exclusive;
    /**
     * Visible and enabled start true, so a new item is shown and can be clicked until a setter
     * says otherwise.
     */
    public boolean visible = true;
    public boolean enabled = true;
    public boolean actionViewExpanded;

    public ActionMenuHost(MenuBuilder menu, int groupId, int id, int categoryOrder, int ordering, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.id = id;
        this.categoryOrder = categoryOrder;
        this.ordering = ordering;
        this.title = title;
    }

    /** Runs the item: its listener, then the menu's callback, then its intent. */
    public boolean invoke() {
        // The click listener goes first, and only a true return ends the chain, so a listener that
        // returns false still lets the menu callback and the intent run.
        if (this.clickListener != null && this.clickListener.onMenuItemClick(this)) {
            return true;
        }
        // The menu's callback gets the item next, with the menu passed alongside it.
        MenuCloseCallback callback = this.menu.callback;
        if (callback != null && callback.onMenuItemSelected(this.menu, this)) {
            return true;
        }
        // When no activity handles the intent, the failure is logged and the chain goes on to the
        // action provider instead of throwing.
        if (this.intent != null) {
            try {
                this.menu.context.startActivity(this.intent);
                return true;
            } catch (ActivityNotFoundException e) {
                android.util.Log.e("MenuItemImpl", "Can't find activity to handle intent; ignoring", e);
            }
        }
        // Last step: with no provider, or one that declines, invoke returns false, which means
        // nothing handled the click.
        return this.actionProvider != null && this.actionProvider.onPerformDefaultAction();
    }

    private MenuItem changed() {
        // Passes false to notifyItemsChanged and returns this, so each setter can end with return
        // changed().
        this.menu.notifyItemsChanged(false);
        return this;
    }

    @Override public int getItemId() { return id; }
    @Override public int getGroupId() { return groupId; }
    @Override public int getOrder() { return categoryOrder; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return changed(); }
    @Override public MenuItem setTitle(int title) { return setTitle(menu.context.getString(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { this.titleCondensed = title; return changed(); }
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; this.iconResId = 0; return changed(); }
    @Override public MenuItem setIcon(int iconRes) { this.icon = null; this.iconResId = iconRes; return changed(); }
    @Override public Drawable getIcon() {
        // The first call turns a pending resource id into a drawable through the menu's context
        // and sets the id to 0, so later calls return the loaded drawable without loading it
        // again.
        if (icon == null && iconResId != 0) {
            icon = menu.context.getDrawable(iconResId);
            iconResId = 0;
        }
        return icon;
    }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }
    /**
     * The alphabetic shortcut is stored in lower case, so setShortcut('1', 'Q') keeps '1' and 'q'.
     */
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) { shortcutNumericChar = numericChar; shortcutAlphabeticChar = Character.toLowerCase(alphaChar); return changed(); }
    @Override public MenuItem setNumericShortcut(char numericChar) { shortcutNumericChar = numericChar; return changed(); }
    @Override public char getNumericShortcut() { return shortcutNumericChar; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { shortcutAlphabeticChar = Character.toLowerCase(alphaChar); return changed(); }
    @Override public char getAlphabeticShortcut() { return shortcutAlphabeticChar; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return changed(); }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return changed(); }
    @Override public boolean isChecked() { return checked; }
    /**
     * Besides the usual notice, a visibility change raises the menu's itemsStale flag, which no
     * other setter here does.
     */
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; this.menu.itemsStale = true; return changed(); }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return changed(); }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return subMenu != null; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) { this.clickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { this.showAsAction = actionEnum; changed(); }
    /**
     * Goes through setShortcut's sibling setShowAsAction, so the menu is told of the change
     * exactly once.
     */
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { setShowAsAction(actionEnum); return this; }
    @Override public MenuItem setActionView(View view) { this.actionView = view; return changed(); }
    /**
     * Inflates the layout with no parent, then goes through setActionView(View) so the change is
     * reported to the menu.
     */
    @Override public MenuItem setActionView(int resId) { return setActionView(android.view.LayoutInflater.from(menu.context).inflate(resId, null)); }
    @Override public View getActionView() { return actionView; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { this.actionProvider = actionProvider; return changed(); }
    @Override public ActionProvider getActionProvider() { return actionProvider; }
    @Override public boolean expandActionView() {
        // Expanding needs an action view and is refused when the view is already expanded. The
        // listener can refuse by returning false, and with no listener, expanding succeeds.
        if (actionView == null || actionViewExpanded) {
            return false;
        }
        if (expandListener == null || expandListener.onMenuItemActionExpand(this)) {
            actionViewExpanded = true;
            return true;
        }
        return false;
    }
    @Override public boolean collapseActionView() {
        // Collapsing works only while the view is expanded, with the same veto by the listener as
        // expanding.
        if (!actionViewExpanded) {
            return false;
        }
        if (expandListener == null || expandListener.onMenuItemActionCollapse(this)) {
            actionViewExpanded = false;
            return true;
        }
        return false;
    }
    @Override public boolean isActionViewExpanded() { return actionViewExpanded; }
    @Override public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) { this.expandListener = listener; return this; }
    @Override public MenuItem setContentDescription(CharSequence contentDescription) { this.contentDescription = contentDescription; return changed(); }
    @Override public CharSequence getContentDescription() { return contentDescription; }
    @Override public MenuItem setTooltipText(CharSequence tooltipText) { this.tooltipText = tooltipText; return changed(); }
    @Override public CharSequence getTooltipText() { return tooltipText; }

    @Override
    public String toString() {
        // A null title gives a null string here, not the text "null".
        return title != null ? title.toString() : null;
    }
}
