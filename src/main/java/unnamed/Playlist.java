package unnamed;

import java.util.ArrayList;

/**
 * The song queue as the remote commands of SpeakerActivity's handler see it: a view of
 * PlaylistManager, the program's one queue (current song at index 0).
 */
public final class Playlist {
    private static final Playlist instance = new Playlist();

    public static Playlist getInstance() {
        return instance;
    }

    private static PlaylistManager queue() {
        return PlaylistManager.getInstance();
    }

    /** The song playing now, or null. */
    public SongItem current() {
        return queue().first();
    }

    /** The song after the current one, or null. */
    public SongItem next() {
        return queue().second();
    }

    public int size() {
        return queue().size();
    }

    /** Swaps two songs to come; the current song (index 0) never moves. */
    public void swap(int from, int to) {
        queue().swap(from, to);
    }

    /** Moves the song at index to index 1, to be played next. */
    public void promote(int index) {
        queue().moveToFront(index);
    }

    /** Takes the song at index out of the queue; the current song (index 0) stays. */
    public void demote(int index) {
        queue().removeAt(index);
    }

    /** The songs to come that are in the song library (ids below 1000000). */
    public ArrayList getSongs() {
        return queue().getLocalItems();
    }

    /** True while nothing is queued, so the idle screen (slides) is up. */
    public boolean isActive() {
        return queue().isEmpty();
    }
}
