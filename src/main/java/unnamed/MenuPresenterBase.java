package unnamed;

public class MenuPresenterBase {
}
