package unnamed;

import android.view.View;

/**
 * Focus zoom of the result grid's items: a focused item grows by the factor of the level (0 none,
 * 1 small, 2 medium, 3 large, 4 extra small), an unfocused one goes back to its size.
 */
public final class ZoomHelper {
    public static final float[] SCALES = {1.0f, 1.06f, 1.10f, 1.14f, 1.04f};
    public int level;

    public final FocusAnimator animatorFor(View view) {
        return new FocusAnimator(view, SCALES[level]);
    }

    /** Scales one item view in or out. */
    public static final class FocusAnimator {
        public final View view;
        public final float scale;

        public FocusAnimator(View view, float scale) {
            this.view = view;
            this.scale = scale;
        }

        public final void animateFocus(boolean focused, boolean immediate) {
            float target = focused ? scale : 1.0f;
            view.animate().cancel();
            if (immediate) {
                view.setScaleX(target);
                view.setScaleY(target);
            } else {
                view.animate().scaleX(target).scaleY(target).setDuration(150).start();
            }
        }
    }
}
