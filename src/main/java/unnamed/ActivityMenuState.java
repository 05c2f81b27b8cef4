package unnamed;

public final class ActivityMenuState {
}
