package unnamed;

import android.view.View;

/**
 * The action bar of a window decor: containerView is the bar's container, whose parent
 * AnimatorInvalidateListener redraws on each frame while the bar slides.
 */
public class ActionBarDelegate {
    public View containerView;
}
