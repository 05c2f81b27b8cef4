package unnamed;

/**
 * Runs on the UI thread once the reachability check for a cached YouTube song has answered: the
 * screen that asked (kind 0 main, 1 speaker v2, 2 speaker v3, 3 split portrait, 4 touch screen
 * v2, 5 player base, 6 portrait) plays the song from its cached file, provided the request is
 * still its latest one.
 */
public final class ThumbnailUiUpdate implements Runnable {

    /** A screen that plays cached YouTube songs. */
    public interface Host {
        void onCachedSongChecked(int requestId, SongItem song, boolean reachable, String path);
    }

    public final byte kind;
    public final Object activity;
    public final int requestId;
    public final SongItem song;
    public final boolean reachable;
    public final String path;

    public ThumbnailUiUpdate(Object activity, int requestId, SongItem song, boolean reachable, String path, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.requestId = requestId;
        this.song = song;
        this.reachable = reachable;
        this.path = path;
    }

    @Override
    public void run() {
        if (this.activity instanceof Host) {
            ((Host) this.activity).onCachedSongChecked(this.requestId, this.song, this.reachable, this.path);
        }
    }
}
