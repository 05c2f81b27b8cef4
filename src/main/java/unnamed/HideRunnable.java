/*
 * Runs when a cross-fade ends: clears the image that faded out, then loads the next pending image.
 */
package unnamed;

/** Ends CrossfadeImageLoader's cross-fade: drops the old image and loads the next pending one. */
public final class HideRunnable implements Runnable {
    public final CrossfadeImageLoader loader;
    public final long animationId;

    public HideRunnable(CrossfadeImageLoader loader, long animationId) {
        this.loader = loader;
        this.animationId = animationId;
    }

    @Override
    public final void run() {
        CrossfadeImageLoader l = loader;
        // A newer animation replaced animationId, so this stale run does nothing.
        if (l.animationId != animationId) {
            return;
        }
        l.hideRunnable = null;
        l.cancelAnimations();
        int hidden = 1 - l.switcher.getDisplayedChild();
        l.imageViews[hidden].setImageDrawable(null);
        l.loadPendingImage();
    }
}
