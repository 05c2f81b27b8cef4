package unnamed;

import com.elverio.photo.ThumbnailView;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Remembers which song each thumbnail view was last asked to show, so a refresh for the same song
 * can be skipped. The first call for a song records it and answers false.
 */
public final class ThumbnailState {
    private static final Map<ThumbnailView, String> shown = new WeakHashMap<>();

    private static String keyOf(SongItem song) {
        return song == null ? "" : song.number + "|" + song.songNumber + "|" + song.title + "|" + song.thumbnailUrl;
    }

    /** True when the view already shows this song; otherwise records it as shown. */
    public static synchronized boolean isCurrent(ThumbnailView view, SongItem song) {
        String key = keyOf(song);
        if (Objects.equals(shown.get(view), key)) {
            return true;
        }
        shown.put(view, key);
        return false;
    }

    public static boolean isShowing(ThumbnailView view, SongItem song) {
        return isCurrent(view, song);
    }
}
