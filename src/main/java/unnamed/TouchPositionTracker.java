/*
 * Records the latest down or move coordinates, rounded, into a ThumbnailHolder3's position and
 * count fields, and always returns false so the event is not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchPositionTracker implements View.OnTouchListener {
    public final byte mode;
    public final ThumbnailHolder3 target;

    public TouchPositionTracker(ThumbnailHolder3 holder, byte mode) {
        this.mode = mode;
        this.target = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        byte mode = this.mode;
        ThumbnailHolder3 holder = this.target;
        switch (mode) {
            // Mode 0 stores coordinates local to the view. Other modes add the view's left and top
            // to get parent coordinates; for example, a touch at x 10.6 in a view whose left is
            // 100 stores 111.
            case 0:
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked == 0 || actionMasked == 2) {
                    holder.position = Math.round(motionEvent.getX());
                    holder.count = Math.round(motionEvent.getY());
                }
                return false;
            default:
                int actionMasked2 = motionEvent.getActionMasked();
                if (actionMasked2 == 0 || actionMasked2 == 2) {
                    holder.position = view.getLeft() + Math.round(motionEvent.getX());
                    holder.count = view.getTop() + Math.round(motionEvent.getY());
                }
                return false;
        }
    }
}
