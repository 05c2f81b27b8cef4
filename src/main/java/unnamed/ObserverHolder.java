package unnamed;

public final class ObserverHolder {
}
