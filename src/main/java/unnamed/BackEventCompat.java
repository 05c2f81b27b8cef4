/*
 * Takes a one-time snapshot of a platform BackEvent. The constructor reads the touch position,
 * progress and swipe edge through BackEventReader.INSTANCE into final fields, so later changes to
 * the event are not seen, and toString prints all four.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventCompat {

    public final float touchX;

    public final float touchY;

    public final float progress;

    public final int swipeEdge;

    public BackEventCompat(BackEvent backEvent) {
        BackEventReader reader = BackEventReader.INSTANCE;
        this.touchX = reader.getTouchX(backEvent);
        this.touchY = reader.getTouchY(backEvent);
        this.progress = reader.getProgress(backEvent);
        this.swipeEdge = reader.getSwipeEdge(backEvent);
    }

    public final String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}";
    }
}
