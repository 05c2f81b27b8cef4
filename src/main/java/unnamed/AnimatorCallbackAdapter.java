/*
 * Relays animator events to a StateCallbacks listener with a fixed mapping: a cancel calls
 * onStart, an end calls onError and a start calls onStop.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {

    public final StateCallbacks listener;

    public final View view;

    public AnimatorCallbackAdapter(StateCallbacks listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        listener.onStart();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        listener.onError();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        listener.onStop();
    }
}
