/*
 * Runnable that stops any running hide-offset animation on an ActionBarOverlayLayout and then
 * animates its top bar. Kind 0 slides it back to translationY 0; any other kind slides it up by
 * its own height. The new animator is stored in mCurrentActionBarTopAnimator with the shared top
 * listener attached.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class OverlayAnimator implements Runnable {

    public final ActionBarOverlayLayout layout;
    public final byte kind;

    public OverlayAnimator(ActionBarOverlayLayout layout, byte kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                // Halting first keeps an earlier animator from competing with the new one.
                layout.haltActionBarHideOffsetAnimations();
                layout.mCurrentActionBarTopAnimator = layout.mActionBarTop.animate().translationY(0.0F)
                        .setListener(layout.mTopAnimatorListener);
                return;
            }
            default: {
                layout.haltActionBarHideOffsetAnimations();
                layout.mCurrentActionBarTopAnimator = layout.mActionBarTop.animate()
                        .translationY(-layout.mActionBarTop.getHeight())
                        .setListener(layout.mTopAnimatorListener);
                return;
            }
        }
    }
}
