package unnamed;

public final class PositionAnimationListener {
}
