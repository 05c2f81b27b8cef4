package unnamed;

public final class ProgressPoster {
}
