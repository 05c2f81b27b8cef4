package unnamed;

public class MenuModeCallback {
}
