package unnamed;

public final class LifecycleHolder {
}
