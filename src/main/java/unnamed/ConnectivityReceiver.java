package unnamed;

/**
 * Adds no behaviour; everything comes from ActionDispatcher.
 */
public final class ConnectivityReceiver extends ActionDispatcher {
    public ConnectivityReceiver(PendingEntry entry, ReceiverFilter filter) {
        super(entry, filter);
    }
}
