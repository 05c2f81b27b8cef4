package unnamed;

public final class DialogButtonAction {
}
