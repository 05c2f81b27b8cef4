package unnamed;

/**
 * Told when a presenter's menu closes and when one of its submenus opens. The older names
 * onCloseMenu / onOpenSubMenu are the same calls.
 */
public interface MenuPresenterCallback {
    default void onItemChanged(MenuBuilder menu, boolean allMenusAreClosing) {
        onCloseMenu(menu, allMenusAreClosing);
    }

    default boolean onSubMenuOpened(MenuBuilder subMenu) {
        return onOpenSubMenu(subMenu);
    }

    default void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    default boolean onOpenSubMenu(MenuBuilder subMenu) {
        return false;
    }
}
