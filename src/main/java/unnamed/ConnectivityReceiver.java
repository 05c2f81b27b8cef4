/*
 * An ActionDispatcher subclass that adds nothing and only forwards its two constructor arguments.
 */
package unnamed;

public final class ConnectivityReceiver extends ActionDispatcher {
    public ConnectivityReceiver(Object entry, Object filter) {
        super(entry, filter);
    }
}
