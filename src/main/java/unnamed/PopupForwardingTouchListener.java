/*
 * Lets a touch that starts on an anchor view carry on into a popup list. Before forwarding begins,
 * ACTION_DOWN posts a tap runnable and a long-press runnable, and UP or CANCEL removes them. A
 * MOVE that leaves the view plus touch slop also removes them and asks the subclass's
 * forwardPressToPopup whether to start forwarding. Once that returns true, handled is set, the
 * view receives a synthetic cancel, and later events are remapped into the popup list's
 * coordinates and passed to its forwardEvent. Forwarding ends when the list rejects an event or
 * the gesture finishes, and dismissPopup is then called.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class PopupForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final  int[]              location = new int[2];
    public final  View               view;
    public final  float              touchSlop;
    public final  int                tapTimeout;
    public final  int                longPressTimeout;
    /**
     * Set from the first pointer on ACTION_DOWN and reset to -1 on detach.
     */
    public int               activePointerId;
    public ForwardingRunnable tapRunnable;
    public ForwardingRunnable longPressRunnable;
    /**
     * True while events are being forwarded to the popup list; onTouch rewrites it on every call.
     */
    public boolean           handled;


    public PopupForwardingTouchListener(View v) {
        view=v;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        touchSlop=ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        tapTimeout=ViewConfiguration.getTapTimeout();
        // The long-press delay is the mean of the system long-press and tap timeouts; for example,
        // 500 and 100 ms give 300 ms.
        longPressTimeout=(ViewConfiguration.getLongPressTimeout()+tapTimeout)/2;
    }


    public abstract ListPopup getPopup();


    public abstract boolean forwardPressToPopup();


    /**
     * Either runnable may still be null before the first ACTION_DOWN, hence the null checks.
     */
    public final void cancelPendingPress() {
        ForwardingRunnable lp=longPressRunnable;
        View v=view;
        if (lp!=null) { v.removeCallbacks(lp); }
        ForwardingRunnable r=tapRunnable;
        if (r!=null) { v.removeCallbacks(r); }
    }


    /**
     * Returns true, so in onTouch the expression !dismissPopup() is false and forwarding ends,
     * unless a subclass overrides this.
     */
    public boolean dismissPopup() {
        ListPopup popup=getPopup();
        if (popup!=null && popup.isShowing()) popup.dismiss();
        return true;
    }


    @Override public final void onViewAttachedToWindow(View v) {}


    /**
     * Detaching clears the forwarding state and removes the pending tap runnable.
     */
    @Override public final void onViewDetachedFromWindow(View v) {
        handled=false;
        activePointerId=-1;
        ForwardingRunnable runnable=tapRunnable;
        if (runnable!=null) { view.removeCallbacks(runnable); }
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean dismiss;
        int     index;
        boolean handled=this.handled;
        View    view   =this.view;
        if (handled) {
            dismiss=false;
            ListPopup popup=getPopup();
            if (popup!=null && popup.isShowing()) {
                YouTubeMoreOptionListView list=popup.getListView();
                if (list!=null && list.isShown()) {
                    // Works on a history-free copy, so the offsets below leave the caller's event
                    // untouched; the copy is recycled after use.
                    MotionEvent               viewMotion  =MotionEvent.obtainNoHistory(event);
                    int[]                     locations   =this.location;
                    view.getLocationOnScreen(locations);
                    // Maps view-local coordinates to list-local ones: anchor at (10,500), list at
                    // (0,200) and event (5,5) give (15,305).
                    viewMotion.offsetLocation(locations[0], locations[1]);
                    list.getLocationOnScreen(locations);
                    viewMotion.offsetLocation(-locations[0], -locations[1]);
                    boolean forwarded=list.forwardEvent(viewMotion, activePointerId);
                    viewMotion.recycle();
                    int action=event.getActionMasked();
                    // Forwarding continues only while the list accepts events and the gesture has
                    // not ended with UP or CANCEL.
                    dismiss=
                            forwarded &&
                            action!=MotionEvent.ACTION_UP && action!=MotionEvent.ACTION_CANCEL;
                }
            }
            if (!dismiss) {
                dismiss=!dismissPopup();
            }
            this.handled=dismiss;
            // Also true when forwarding was active on entry, so the event that ends forwarding is
            // still consumed.
            return dismiss || handled;
        }
        boolean      registerCallback=false;
        // A disabled view starts no gesture, so registerCallback stays false and handled is
        // cleared below.
        if (view.isEnabled()) {
            switch (event.getActionMasked( )) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId=event.getPointerId(0);
                    ForwardingRunnable tapRunnable=this.tapRunnable;
                    if (tapRunnable==null) {
                        tapRunnable=new ForwardingRunnable(this, (byte)0);
                        this.tapRunnable=tapRunnable;
                    }
                    // Both runnables are created once and reused by every later gesture.
                    view.postDelayed(tapRunnable, tapTimeout);
                    ForwardingRunnable longPressRunnable=this.longPressRunnable;
                    if (longPressRunnable==null) {
                        longPressRunnable=new ForwardingRunnable(this, (byte)1);
                        this.longPressRunnable=longPressRunnable;
                    }
                    view.postDelayed(longPressRunnable, longPressTimeout);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    cancelPendingPress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    index=event.findPointerIndex(activePointerId);
                    // The index is negative when the tracked pointer is not in this event.
                    if (index>=0) {
                        float value=event.getX(index), y=event.getY(index), touchSlop=this.touchSlop;
                        // The pointer left the view (plus slop): hand the gesture over to the popup.
                        if (!(value>=-touchSlop) || !(y>=-touchSlop) || !(value<view.getRight()-view.getLeft()+touchSlop) ||
                            !(y<view.getBottom()-view.getTop()+touchSlop)) {
                            cancelPendingPress();
                            // Stops parents from intercepting, so a scrolling container cannot
                            // take over the gesture.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (forwardPressToPopup()) {
                                registerCallback=true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Once the popup takes over, a synthetic ACTION_CANCEL is sent to the view to end its own
        // press handling.
        if (registerCallback) {
            long now=SystemClock.uptimeMillis();
            MotionEvent e=MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            view.onTouchEvent(e);
            e.recycle();
        }

        this.handled=registerCallback;
        return registerCallback || handled;
    }
}
