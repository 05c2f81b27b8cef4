package unnamed;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.qr.MsgEnvelope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Serves two roles, chosen by constructor. The shared instance from getInstance keeps the playlist
 * queue in a LinkedList of SongItem, with the playing song at index 0 and upcoming songs from
 * index 1. Songs with ids below 1000000 are reported to JNI: ff79 gets true when they are added
 * and false when they leave, and ff80 gets a running order number taken from counter. The
 * size-taking constructor instead makes items an Object array, used by pop and recycle as a
 * bounded pool where counter is the number of pooled objects.
 */
public final class PlaylistManager {
    public static PlaylistManager instance;

    // An Object[] when used as an object pool, a LinkedList of songs when used as the playlist queue.
    public Object items;

    // Pooled object count for the pool; running order number for the queue.
    public int counter;

    /**
     * Lazily creates the shared queue with an empty LinkedList and counter 0; later calls return
     * the same object.
     */
    public static PlaylistManager getInstance() {
        PlaylistManager playlistManager = instance;
        if (playlistManager == null) {
            playlistManager = new PlaylistManager();
            playlistManager.items = null;
            playlistManager.items = new LinkedList();
            playlistManager.counter = 0;
            instance = playlistManager;
        }
        return playlistManager;
    }

    public final Object pop() {
        Object[] objArr = (Object[]) this.items;
        int i = this.counter;
        // Pooled objects fill slots 0 to counter - 1, so the last one is taken; an empty pool
        // returns null.
        if (i > 0) {
            int i2 = i - 1;
            Object obj = objArr[i2];
            obj.getClass();
            // The slot is cleared so the pool does not keep a reference to an object it has handed
            // out.
            objArr[i2] = null;
            this.counter--;
            return obj;
        }
        return null;
    }

    /**
     * Inserts the song to play next: with 0 or 1 songs it is appended, otherwise it goes to index
     * 1, ahead of the other upcoming songs. For example, [A, B, C] plus D gives [A, D, B, C].
     */
    public final void enqueue(SongItem song) {
        LinkedList linkedList = (LinkedList) this.items;
        // Only ids below 1000000 are reported and use up an order number; other songs are queued
        // without JNI calls.
        if (song.id < 1000000) {
            JNI.getInstance().ff79(song.id, true);
            int i = this.counter;
            this.counter = i + 1;
            JNI.getInstance().ff80(song.id, i);
        }
        int size = linkedList.size();
        if (size == 0 || size == 1) {
            linkedList.offer(song);
        } else {
            linkedList.add(1, song);
        }
    }

    /**
     * Reports false for each reported id, including the current song, before emptying the queue;
     * counter is not reset.
     */
    public final void clear() {
        LinkedList linkedList = (LinkedList) this.items;
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            SongItem song = (SongItem) it.next();
            if (song.id < 1000000) {
                JNI.getInstance().ff79(song.id, false);
            }
        }
        linkedList.clear();
    }

    public final boolean containsId(int i) {
        LinkedList linkedList = (LinkedList) this.items;
        int size = linkedList.size();
        // Checks the current song as well; getAt walks the LinkedList each time, so the scan costs
        // quadratic time in the queue length.
        for (int i2 = 0; i2 < size; i2++) {
            if (i == getAt(i2).id) {
                return true;
            }
        }
        return false;
    }

    public final int size() {
        return ((LinkedList) this.items).size();
    }

    public final SongItem first() {
        LinkedList linkedList = (LinkedList) this.items;
        if (linkedList.size() > 0) {
            return (SongItem) linkedList.get(0);
        }
        return null;
    }

    // The live queue itself, current song at index 0.
    public final LinkedList getQueue() {
        return (LinkedList) this.items;
    }

    public final ArrayList toList() {
        // A copy, so later queue changes do not show in the returned list.
        return new ArrayList((LinkedList) this.items);
    }

    public final SongItem second() {
        LinkedList linkedList = (LinkedList) this.items;
        if (linkedList.size() > 1) {
            return (SongItem) linkedList.get(1);
        }
        return null;
    }

    public final ArrayList toSongMaps() {
        ArrayList arrayList = new ArrayList();
        LinkedList linkedList = (LinkedList) this.items;
        int size = linkedList.size();
        // Starts at 1, so the current song is left out and only upcoming songs are turned into
        // maps.
        for (int i = 1; i < size; i++) {
            SongItem song = getAt(i);
            arrayList.add(MsgEnvelope.songMap(song.id, song.title, song.artist, song.videoId, song.thumbnailUrl));
        }
        return arrayList;
    }

    public final ArrayList getLocalItems() {
        ArrayList arrayList = new ArrayList();
        LinkedList linkedList = (LinkedList) this.items;
        int size = linkedList.size();
        // Only upcoming songs with ids below 1000000 are returned.
        for (int i = 1; i < size; i++) {
            SongItem song = getAt(i);
            if (song.id < 1000000) {
                arrayList.add(song);
            }
        }
        return arrayList;
    }

    public final SongItem getAt(int i) {
        return (SongItem) ((LinkedList) this.items).get(i);
    }

    public final String describe() {
        LinkedList linkedList = (LinkedList) this.items;
        String str = "";
        int size = linkedList.size();
        // Joins upcoming songs' toString values with newlines, with none after the last; with at
        // most one song the result is empty.
        for (int i = 1; i < size; i++) {
            SongItem song = getAt(i);
            str = str.concat(song.toString());
            if (i < size - 1) {
                str = str.concat("\n");
            }
        }
        return str;
    }

    public final boolean isEmpty() {
        return ((LinkedList) this.items).isEmpty();
    }

    /** Moves the song at the 1-based position to the front of the upcoming songs. */
    public final void moveToTop(int position) {
        moveToFront(position - 1);
    }

    /**
     * Indices 0 and 1 are left alone, since they hold the current and the next song, and
     * out-of-range indices are ignored. For example, moveToTop(4) calls moveToFront(3), turning
     * [A, B, C, D] into [A, D, B, C].
     */
    public final void moveToFront(int i) {
        LinkedList linkedList = (LinkedList) this.items;
        if (i <= 1 || i >= linkedList.size()) {
            return;
        }
        SongItem song = (SongItem) linkedList.get(i);
        linkedList.remove(i);
        linkedList.add(1, song);
    }

    /**
     * Adds the song at the end of the queue; unlike enqueue, ff80 is called here before ff79.
     */
    public final void append(SongItem song) {
        LinkedList linkedList = (LinkedList) this.items;
        if (song.id < 1000000) {
            int i = this.counter;
            this.counter = i + 1;
            JNI.getInstance().ff80(song.id, i);
            JNI.getInstance().ff79(song.id, true);
        }
        linkedList.offer(song);
    }

    public final SongItem peekHead() {
        return (SongItem) ((LinkedList) this.items).peek();
    }

    /**
     * Removes the current song, clears its attachment and reports it as gone; does nothing on an
     * empty queue.
     */
    public final void pollHead() {
        LinkedList linkedList = (LinkedList) this.items;
        SongItem song = (SongItem) linkedList.poll();
        if (song != null) {
            song.attachment = null;
            if (song.id < 1000000) {
                JNI.getInstance().ff79(song.id, false);
            }
        }
    }

    public final void recycle(Object obj) {
        Object[] objArr = (Object[]) this.items;
        int i = this.counter;
        // Compares by identity, so the same object cannot be pooled twice; a duplicate is reported
        // and not added.
        for (int i2 = 0; i2 < i; i2++) {
            if (objArr[i2] == obj) {
                Logger2.reportError("Already in the pool!");
                return;
            }
        }
        int i3 = this.counter;
        // When the pool is already full, the object is dropped without notice.
        if (i3 < objArr.length) {
            objArr[i3] = obj;
            this.counter = i3 + 1;
        }
    }

    public final void removeAt(int i) {
        LinkedList linkedList = (LinkedList) this.items;
        // Index 0, the current song, cannot be removed here; pollHead removes it.
        if (i <= 0 || i >= linkedList.size()) {
            return;
        }
        SongItem song = (SongItem) linkedList.get(i);
        int i2 = song.id;
        if (i2 < 1000000) {
            JNI.getInstance().ff79(i2, false);
        }
        linkedList.remove(i);
    }

    public final void swap(int i, int i2) {
        LinkedList linkedList = (LinkedList) this.items;
        // Both indices must point at upcoming songs; any request touching index 0 or out of range
        // is ignored.
        if (i <= 0 || i2 <= 0 || i >= linkedList.size() || i2 >= linkedList.size()) {
            return;
        }
        Collections.swap(linkedList, i, i2);
    }

    public PlaylistManager(int maxPoolSize) {
        // A pool needs at least one slot; a size of 0 or less goes to throwIllegalArgument with a
        // message.
        if (maxPoolSize > 0) {
            this.items = new Object[maxPoolSize];
        } else {
            ObjectFactory.throwIllegalArgument("The max pool size must be > 0");
            throw null;
        }
    }

    /**
     * Leaves items null; getInstance sets up the queue state after calling this.
     */
    public PlaylistManager() {
    }
}
