/*
 * An animation listener that, when an animation ends, posts a HideRunnable to the host
 * CrossfadeImageLoader's mainHandler; it ignores animation start and repeat.
 */
package unnamed;

import android.view.animation.Animation;

public final class AnimationEndRunner implements Animation.AnimationListener {
    public final CrossfadeImageLoader host;
    public final HideRunnable endAction;

    public AnimationEndRunner(CrossfadeImageLoader crossfadeImageLoader, HideRunnable uiRunnable) {
        this.host = crossfadeImageLoader;
        this.endAction = uiRunnable;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Posting instead of running inline defers the action until this callback returns, and
        // runs it on the thread of the handler's looper.
        this.host.mainHandler.post(this.endAction);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
