package unnamed;

public final class LockedSignalTask {
}
