/*
 * Animation listener that acts when an AnimatedPanel's animation ends: it sets a group of the
 * panel's views to GONE if the matching value is exactly zero. Kind 0 checks overlayAlpha for
 * overlayViews, 1 checks controlsAlpha, and any other kind checks controlsProgress, the last two
 * for controlViews. Start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

public final class VisibilityHidingListener implements Animation.AnimationListener {
    public final byte kind;
    public final AnimatedPanel panel;

    public VisibilityHidingListener(AnimatedPanel animatedPanel, byte kind) {
        this.kind = kind;
        this.panel = animatedPanel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (kind) {
            default:
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AnimatedPanel mLeftRow;
        switch (kind) {
            case 0:
                mLeftRow = panel;
                ArrayList mLeftRows = mLeftRow.overlayViews;
                // The value is read when the animation ends, not when it starts, and is compared
                // exactly: 0.0 hides every overlay view, while 0.01 leaves them as they are.
                float f = mLeftRow.overlayAlpha;
                if (f == 0.0f) {
                    for (int i = 0; i < mLeftRows.size(); i++) {
                        ((View) mLeftRows.get(i)).setVisibility(View.GONE);
                    }
                }

                break;
            case 1:
                mLeftRow = panel;
                ArrayList controls = mLeftRow.controlViews;
                float f2 = mLeftRow.controlsAlpha;
                if (f2 == 0.0f) {
                    for (int i2 = 0; i2 < controls.size(); i2++) {
                        ((View) controls.get(i2)).setVisibility(View.GONE);
                    }
                }

                break;
            default:
                mLeftRow = panel;
                ArrayList views = mLeftRow.controlViews;
                // controlsProgress is a double and is compared with 0.0 exactly.
                double a2 = mLeftRow.controlsProgress;
                if (a2 == 0.0d) {
                    for (int i3 = 0; i3 < views.size(); i3++) {
                        ((View) views.get(i3)).setVisibility(View.GONE);
                    }
                }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (kind) {
            default:
        }
    }
}
