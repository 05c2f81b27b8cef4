package unnamed;

public final class RegistryObserver {
}
