package unnamed;

public final class Listener {
}
