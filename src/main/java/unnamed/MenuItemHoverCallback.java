package unnamed;

public class MenuItemHoverCallback {
}
