package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The list of a ListPopup. It takes the touches that PopupForwardingTouchListener forwards from
 * the view the drag began on: the item under the finger is pressed while it moves and clicked
 * when it lifts.
 */
public class YouTubeMoreOptionListView extends PopupListView {
    public View pressedChild;

    public YouTubeMoreOptionListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    /**
     * Returns whether the list took the event: false for a cancel, for a pointer it does not
     * know, and for an up outside the items.
     */
    public boolean forwardEvent(MotionEvent event, int activePointerId) {
        int action = event.getActionMasked();
        boolean handled = false;
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int index = event.findPointerIndex(activePointerId);
            if (index >= 0) {
                int position = pointToPosition((int) event.getX(index), (int) event.getY(index));
                if (position != INVALID_POSITION) {
                    View child = getChildAt(position - getFirstVisiblePosition());
                    setPressedChild(child);
                    setListSelectionHidden(false);
                    setSelection(position);
                    handled = true;
                    if (action == MotionEvent.ACTION_UP) {
                        performItemClick(child, position, getItemIdAtPosition(position));
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    setPressedChild(null);
                    handled = true;
                }
            }
        }
        if (!handled || action == MotionEvent.ACTION_UP) {
            setPressedChild(null);
        }
        return handled;
    }

    private void setPressedChild(View child) {
        if (this.pressedChild != null && this.pressedChild != child) {
            this.pressedChild.setPressed(false);
        }
        this.pressedChild = child;
        if (child != null) {
            child.setPressed(true);
        }
    }
}
