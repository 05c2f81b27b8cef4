package unnamed;

public final class BundleDispatcher {
}
