package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * The song queue as SpeakerActivity sees it: a view of the program's one queue, PlaylistManager
 * (current song at index 0, the songs to come after it). It keeps nothing of its own.
 */
public final class PlayQueue {
    private static final PlayQueue instance = new PlayQueue();

    public static PlayQueue getInstance() {
        return instance;
    }

    public static PlayQueue instance() {
        return instance;
    }

    private static PlaylistManager queue() {
        return PlaylistManager.getInstance();
    }

    /** The song playing now (index 0), or null with an empty queue. */
    public SongItem getCurrent() {
        return queue().first();
    }

    public SongItem current() {
        return queue().first();
    }

    /** The song the queue plays next once the finished one has left the head: the head. */
    public SongItem next() {
        return queue().peekHead();
    }

    public SongItem get(int index) {
        return queue().getAt(index);
    }

    public List getItems() {
        return queue().toList();
    }

    public boolean isEmpty() {
        return queue().isEmpty();
    }

    /**
     * True while no song of the queue is there to play, so the screen falls back to its filler
     * (PlayState) or its idle state; the same test other screens make with the queue's isEmpty.
     */
    public boolean isPlaying() {
        return queue().isEmpty();
    }

    public int size() {
        return queue().size();
    }

    /** Appends the song at the end of the queue. */
    public void add(SongItem song) {
        queue().append(song);
    }

    /** Makes the song the current one (index 0); the song that is current already stays as it is. */
    public void setCurrent(SongItem song) {
        LinkedList songs = queue().getQueue();
        if (songs.peek() != song) {
            songs.remove(song);
            songs.addFirst(song);
        }
    }

    /** Moves the song at index to index 1, to be played next; index 0 and 1 stay where they are. */
    public void insertNext(int index) {
        queue().moveToFront(index);
    }

    /** Swaps two songs to come; the current song (index 0) never moves. */
    public void move(int from, int to) {
        queue().swap(from, to);
    }

    /** Removes a song to come; the current song (index 0) is not removed here. */
    public void remove(int index) {
        queue().removeAt(index);
    }

    /** Empties the queue. */
    public void clear() {
        queue().clear();
    }

    /** The current song is done with: it leaves the head, and the next song becomes the current one. */
    public void pause() {
        queue().pollHead();
    }

    /** Playing stops altogether: the queue is emptied, as the other screens do before settings. */
    public void stop() {
        queue().clear();
    }
}
