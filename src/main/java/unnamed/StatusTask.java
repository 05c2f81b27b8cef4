package unnamed;

public final class StatusTask {
}
