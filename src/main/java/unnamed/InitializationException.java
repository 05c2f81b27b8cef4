package unnamed;

public final class InitializationException {
}
