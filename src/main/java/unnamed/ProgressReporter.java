package unnamed;

public final class ProgressReporter {
}
