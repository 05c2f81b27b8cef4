/*
 * Groups ViewAnimationHelper entries so they start and cancel together. start applies the shared
 * duration, interpolator and listener adapter to each helper before starting its view animation.
 * Views whose weak reference is cleared are skipped. started guards both calls, so start and
 * cancel each take effect once per cycle.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimationSet {
    public Interpolator interpolator;
    public StateCallbacks listener;
    public boolean started;
    /**
     * A negative value leaves each helper's own duration unchanged.
     */
    public long duration = -1L;
    public final ListenerAdapter2 listenerAdapter = new ListenerAdapter2(this);
    public final ArrayList<ViewAnimationHelper> animators = new ArrayList<>();

    public final void cancel() {
        if (!this.started) {
            return;
        }
        for (ViewAnimationHelper animator : this.animators) {
            animator.cancelAnimation();
        }
        this.started = false;
    }

    public final void start() {
        if (this.started) {
            return;
        }
        for (ViewAnimationHelper next : this.animators) {
            long duration = this.duration;
            if (duration >= 0) {
                next.setDuration(duration);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                View view = (View) next.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // Helpers get the shared adapter only when an outer listener is set.
            if (this.listener != null) {
                next.setListener(this.listenerAdapter);
            }
            View view2 = (View) next.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        this.started = true;
    }
}
