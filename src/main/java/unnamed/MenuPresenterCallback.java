package unnamed;

public class MenuPresenterCallback {
}
