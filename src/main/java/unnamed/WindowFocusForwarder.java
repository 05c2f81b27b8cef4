package unnamed;

public final class WindowFocusForwarder {
}
