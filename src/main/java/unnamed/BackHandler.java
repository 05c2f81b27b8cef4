package unnamed;

/** Handles a system back gesture that BackInvokedDispatcher routes to it. */
public interface BackHandler {
    void handleBack();
}
