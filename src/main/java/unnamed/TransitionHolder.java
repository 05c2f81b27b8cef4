package unnamed;

public final class TransitionHolder {
}
