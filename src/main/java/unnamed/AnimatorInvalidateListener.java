/*
 * On each animation frame, makes the parent of the ActionBarDelegate's container view redraw. The
 * delegate is read from the owner's mRes on every call, and the animator's current value is not
 * read.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorInvalidateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppBridge owner;
    public final View view;

    public AnimatorInvalidateListener(AppBridge owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ActionBarDelegate actionBarDelegate = (ActionBarDelegate) this.owner.mRes;
        ((View) actionBarDelegate.containerView.getParent()).invalidate();
    }
}
