package unnamed;

public class PopupHelper {
}
