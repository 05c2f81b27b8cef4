package unnamed;

public final class StateOwner {
}
