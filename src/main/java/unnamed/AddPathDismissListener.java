package unnamed;

public final class AddPathDismissListener {
}
