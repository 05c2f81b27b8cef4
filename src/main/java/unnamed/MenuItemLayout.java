package unnamed;

public class MenuItemLayout {
}
