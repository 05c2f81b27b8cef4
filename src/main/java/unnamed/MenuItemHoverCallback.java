package unnamed;

/** Told when the pointer leaves one menu item and enters another. */
public interface MenuItemHoverCallback extends MenuActionListener {
}
