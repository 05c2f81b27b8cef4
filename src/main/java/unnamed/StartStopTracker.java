package unnamed;

public final class StartStopTracker {
}
