package unnamed;

public class SubMenuModel {
}
