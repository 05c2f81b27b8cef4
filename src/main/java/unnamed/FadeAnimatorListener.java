/*
 * Updates a ScrollbarFader when its show/hide animation ends. A cancel sets a flag, so the end
 * callback that follows is ignored once. Otherwise, an animated value of 0 resets the fader to
 * state 0, and any other value sets animationState to 2 and redraws the host view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final ScrollbarFader owner;
    /**
     * Cleared by the next onAnimationEnd, so it only ever skips a single end event.
     */
    public boolean canceled = false;

    public FadeAnimatorListener(ScrollbarFader owner) {
        super();
        this.owner = owner;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        this.canceled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        if (this.canceled) {
            this.canceled = false;
            return;
        }
        ScrollbarFader owner = this.owner;
        if (((Float) owner.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
            owner.animationState = 0;
            owner.setState(0);
            return;
        }
        owner.animationState = 2;
        owner.hostView.invalidate();
    }
}
