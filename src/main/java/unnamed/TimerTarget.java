/*
 * Two static slots shared by every instance keep at most one tooltip waiting and at most one
 * showing. Hovering puts a view in the waiting slot through setPendingHandler, which cancels the
 * previous view's delayed showTask before posting the new one. setActive empties the waiting slot
 * and hides whichever tooltip is showing before this one takes the showing slot. hide gives up
 * whichever slots this instance holds and always cancels its hideTask.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A view's tooltip below API 26 (DrawableUtils.setTooltip): shown on long click, or after hovering
 * for the long-press time, and hidden on hover exit, detach or after a while. pendingHandler waits
 * to show; activeHandler is showing. setActive(fromTouch) shows it, trigger() hides it.
 */
public final class TimerTarget implements View.OnLongClickListener, View.OnHoverListener, View.OnAttachStateChangeListener {
    public static TimerTarget pendingHandler;
    public static TimerTarget activeHandler;
    public final View anchor;
    public final CharSequence text;
    public final DelayedAction showTask = new DelayedAction(this, (byte) 0);
    public final DelayedAction hideTask = new DelayedAction(this, (byte) 1);
    public PopupWindow popup;

    public TimerTarget(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    public static void setPendingHandler(TimerTarget handler) {
        if (pendingHandler != null) {
            // Cancelling the old view's scheduled show keeps a view the pointer has left from
            // popping up later.
            pendingHandler.anchor.removeCallbacks(pendingHandler.showTask);
        }
        pendingHandler = handler;
        if (handler != null) {
            handler.anchor.postDelayed(handler.showTask, ViewConfiguration.getLongPressTimeout());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        setActive(true);
        return true;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        // Each move re-posts the wait through setPendingHandler, so the long-press timeout counts
        // from the last movement, not the first.
        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE && popup == null && view.isEnabled()) {
            setPendingHandler(this);
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            hide();
        }
        // Returning false leaves the hover event to the view's own handling too.
        return false;
    }

    /** Shows the tooltip under the anchor; one started by touch stays 2.5 s, one from hovering 15 s. */
    public void setActive(boolean fromTouch) {
        // A detached anchor has no window for the popup to drop down from, so nothing is shown.
        if (!anchor.isAttachedToWindow()) {
            return;
        }
        setPendingHandler(null);
        if (activeHandler != null) {
            activeHandler.hide();
        }
        activeHandler = this;
        TextView label = new TextView(anchor.getContext());
        label.setText(text);
        popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);
        // Listening for detach lets onViewDetachedFromWindow hide the popup along with its view;
        // hide removes this listener again.
        anchor.addOnAttachStateChangeListener(this);
        // An earlier hide timer is cancelled so a tooltip shown again gets its full time.
        anchor.removeCallbacks(hideTask);
        anchor.postDelayed(hideTask, fromTouch ? 2500L : 15000L);
    }

    public void trigger() {
        hide();
    }

    public void hide() {
        // Only the showing instance dismisses a popup, so hide on another instance cannot close
        // the current tooltip.
        if (activeHandler == this) {
            activeHandler = null;
            if (popup != null) {
                popup.dismiss();
                popup = null;
                anchor.removeOnAttachStateChangeListener(this);
            }
        }
        if (pendingHandler == this) {
            setPendingHandler(null);
        }
        anchor.removeCallbacks(hideTask);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        hide();
    }
}
