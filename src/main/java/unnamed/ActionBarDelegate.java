package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

/**
 * The action bar of a window decor: containerView is the bar's container, whose parent
 * AnimatorInvalidateListener redraws on each frame while the bar slides.
 * It also holds the contextual mode shown in contextView, and a mode whose finish waits while
 * the bar is hidden.
 */
public class ActionBarDelegate {
    public View containerView;
    public Context context;
    public ActionBarContextView contextView;
    public ActionBarOverlayLayout overlayLayout;
    public ActionModeImpl2 activeMode;
    public ActionModeImpl2 deferredMode;
    public ImageLoader deferredCallback;
    public boolean hiddenByApp;
    public boolean hiddenBySystem;
    public boolean hideOnScroll;

    /** Shows the context bar while a mode is on and takes it away when the mode ends. */
    public void updateVisibility(boolean toActionMode) {
        this.contextView.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
    }
}
