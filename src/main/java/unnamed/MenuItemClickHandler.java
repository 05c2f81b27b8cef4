package unnamed;

public class MenuItemClickHandler {
}
