package unnamed;

public final class PendingMoveScroller {
}
