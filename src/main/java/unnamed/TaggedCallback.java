package unnamed;

public final class TaggedCallback {
}
