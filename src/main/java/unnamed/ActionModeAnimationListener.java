/*
 * Gates work on one action bar context view with the canceled flag: onStart sets it, onStop passes
 * the view to a static helper and clears it, and onError acts only while the flag is clear.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeAnimationListener implements StateCallbacks {
    public final ActionBarContextView contextView;
    public boolean canceled;
    public byte animationType;


    public ActionModeAnimationListener(ActionBarContextView actionBarContextView) {
        this.contextView = actionBarContextView;
        this.canceled = false;
    }

    @Override
    public final void onStart() {
        this.canceled = true;
    }

    @Override
    public final void onStop() {
        ActionBarContextView contextView = this.contextView;
        ActionBarContextView.a(contextView);
        this.canceled = false;
    }

    @Override
    public final void onError() {
        // An onError that arrives between onStart and onStop returns here without touching the
        // view.
        if (this.canceled) {
            return;
        }
        ActionBarContextView contextView = this.contextView;
        contextView.f = null;
        byte b = this.animationType;
        ActionBarContextView.b(contextView, b);
    }
}
