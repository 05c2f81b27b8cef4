package unnamed;

public final class ProgressRelay {
}
