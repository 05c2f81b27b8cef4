package unnamed;

/**
 * Base of the objects a pending fragment entry or broadcast drives: holds the entry and its host,
 * and takes the karaoke receiver's broadcast (mode 0) through onBroadcast.
 */
public abstract class ActionDispatcher {
    public final Object entry;
    public final Object host;

    public ActionDispatcher(Object entry, Object host) {
        this.entry = entry;
        this.host = host;
    }

    public void onBroadcast() {
    }
}
