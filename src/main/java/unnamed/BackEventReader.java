/*
 * Forwards each query unchanged to android.window.BackEvent, a platform class added in API 34; the
 * shared INSTANCE holds no state.
 */
package unnamed;

import android.window.BackEvent;

/** Reads the fields of a platform back event (BackEventCompat). */
public final class BackEventReader {
    public static final BackEventReader INSTANCE = new BackEventReader();

    public float getTouchX(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public float getTouchY(BackEvent backEvent) {
        return backEvent.getTouchY();
    }

    public float getProgress(BackEvent backEvent) {
        // Progress of the back gesture, from 0 to 1.
        return backEvent.getProgress();
    }

    public int getSwipeEdge(BackEvent backEvent) {
        // The value is BackEvent.EDGE_LEFT or EDGE_RIGHT.
        return backEvent.getSwipeEdge();
    }
}
