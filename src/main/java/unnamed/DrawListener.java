package unnamed;

import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

/**
 * Waits for the first draw of CrossfadeImageLoader's hidden child, then cross-fades the switcher
 * to it. A listener whose animation id is no longer current does nothing.
 */
public final class DrawListener implements ViewTreeObserver.OnDrawListener {
    public final CrossfadeImageLoader loader;
    public final ViewTreeObserver observer;
    public final long animationId;

    public DrawListener(CrossfadeImageLoader loader, ViewTreeObserver observer, long animationId) {
        this.loader = loader;
        this.observer = observer;
        this.animationId = animationId;
    }

    @Override
    public final void onDraw() {
        loader.mainHandler.post(() -> {
            CrossfadeImageLoader l = loader;
            if (l.animationId != animationId || l.drawListener != this) {
                return;
            }
            l.resetDrawListener();
            l.activeAnimator = true;
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(l.paramCrossfadeParameters);
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(l.paramCrossfadeParameters);
            l.switcher.setInAnimation(fadeIn);
            l.switcher.setOutAnimation(fadeOut);
            l.switcher.showNext();
            l.hideRunnable = new HideRunnable(l, animationId);
            l.mainHandler.postDelayed(l.hideRunnable, l.paramCrossfadeParameters);
        });
    }
}
