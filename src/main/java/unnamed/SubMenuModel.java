package unnamed;

/** The menu that an item opens: it belongs to its parent menu and shares its context and callback. */
public class SubMenuModel extends MenuBuilder {
    public final MenuBuilder parentMenu;
    public final ActionMenuHost item;

    public SubMenuModel(MenuBuilder parentMenu, ActionMenuHost item) {
        super(parentMenu.context);
        this.parentMenu = parentMenu;
        this.item = item;
        this.callback = parentMenu.callback;
        this.headerTitle = item.getTitle();
        this.headerIcon = item.getIcon();
        item.subMenu = this;
    }

    @Override
    public MenuBuilder rootMenu() {
        return this.parentMenu.rootMenu();
    }
}
