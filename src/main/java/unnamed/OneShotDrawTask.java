package unnamed;

import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

/**
 * Posted by OneShotDrawListener after the first draw of CrossfadeImageLoader's hidden child:
 * cross-fades the switcher to it, and the fade-in's end (AnimationEndRunner) posts the
 * HideRunnable. A listener whose animation id (delay) is no longer current, or that the loader
 * has dropped, is only taken off its observer.
 */
public final class OneShotDrawTask implements Runnable {
    public final OneShotDrawListener listener;
    public final ViewTreeObserver observer;
    public final long animationId;
    public final byte kind;

    public OneShotDrawTask(OneShotDrawListener listener, ViewTreeObserver observer, long animationId, byte kind) {
        this.listener = listener;
        this.observer = observer;
        this.animationId = animationId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CrossfadeImageLoader l = listener.owner;
        if (l.animationId != animationId || l.drawListener != listener) {
            if (observer.isAlive()) {
                observer.removeOnDrawListener(listener);
            }
            return;
        }
        l.resetDrawListener();
        l.activeAnimator = true;
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(l.paramCrossfadeParameters);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(l.paramCrossfadeParameters);
        // The fade-in's end posts the hide step, which drops the old image and loads the next.
        l.hideRunnable = new HideRunnable(l, animationId);
        fadeIn.setAnimationListener(new AnimationEndRunner(l, l.hideRunnable));
        l.switcher.setInAnimation(fadeIn);
        l.switcher.setOutAnimation(fadeOut);
        l.switcher.showNext();
    }
}
