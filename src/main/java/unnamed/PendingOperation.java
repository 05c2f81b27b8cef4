package unnamed;

public final class PendingOperation {
}
