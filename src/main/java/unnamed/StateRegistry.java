package unnamed;

public final class StateRegistry {
}
