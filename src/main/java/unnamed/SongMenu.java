package unnamed;

/** The song menu of the speaker screen. */
public final class SongMenu {
    private SongMenu() {
    }

    /** Marker type the speaker screen implements; it asks nothing of it. */
    public interface Listener {
    }
}
