package unnamed;

/** Playback helper of the speaker screen. */
public final class PlaybackHelper {
    private PlaybackHelper() {
    }

    /** Marker type the speaker screen implements; it asks nothing of it. */
    public interface Callback {
    }
}
