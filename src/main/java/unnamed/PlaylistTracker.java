package unnamed;

import java.util.Arrays;
import java.util.List;

/** The queue row the user has picked for moving or removing; null when none is picked. */
public final class PlaylistTracker {
    public Object currentItem;

    public final boolean hasCurrentItem() {
        return currentItem != null;
    }

    /** Drops the current item once the new list no longer holds it. */
    public final void setItems(Object[] items) {
        if (items == null || indexOfItem(Arrays.asList(items), currentItem) < 0) currentItem = null;
    }

    /** Position of this very item in the queue, or -1. */
    public static int indexOfItem(List queue, Object item) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i) == item) return i;
        }
        return -1;
    }

    /** Drops the source marks that online titles carry, e.g. "[YouTube] Song" gives "Song". */
    public static String stripSourceTags(String title) {
        return title.replace("[YouTube] ", "").replace("[SoundCloud] ", "").replace("[MixCloud] ", "");
    }
}
