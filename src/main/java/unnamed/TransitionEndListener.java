/*
 * When an animator ends, ends the view's transition in its container, applies the operation's
 * final visibility if asked to, and tells the FragmentAnimator the effect is complete.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionEndListener extends AnimatorListenerAdapter {
    public final boolean gone;

    public final PendingEntry operation;

    public final FragmentAnimator completer;
    public final ViewGroup container;
    public final View view;

    public TransitionEndListener(ViewGroup container, View view, boolean gone, PendingEntry operation, FragmentAnimator completer) {
        this.container = container;

        this.view = view;
        this.gone = gone;
        this.operation = operation;
        this.completer = completer;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewGroup container = this.container;
        View viewToAnimate = this.view;

        // endViewTransition releases the view from the container's transition handling before its
        // visibility is touched.
        container.endViewTransition(viewToAnimate);
        boolean gone = this.gone;
        PendingEntry operation = this.operation;
        // Only when gone is set does the operation's final state reach the view.
        if (gone) {
            UiHelpers.applyVisibility(viewToAnimate, operation.finalState);
        }
        // Completion is reported on every end, whether or not visibility was applied.
        completer.onEffectComplete();
        if (FragmentLogging.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has ended.");
        }
    }
}
