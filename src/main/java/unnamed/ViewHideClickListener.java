package unnamed;

import android.view.View;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/**
 * Hides the bound view on click; both mode branches do the same thing, so the mode value has no
 * effect here. (The split screen has no brightness view, so the other version's power-saving
 * step for it is not taken.)
 */
public final class ViewHideClickListener implements View.OnClickListener {
    public final byte mode;
    public final TouchScreenSplitPortraitActivity activity;
    public final View view;

    public ViewHideClickListener(TouchScreenSplitPortraitActivity activity, View view, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.view.setVisibility(View.GONE);
                // Cancels any pending hide so a queued timer does not act on the view that is
                // already gone.
                activity.cancelPendingHide();
                break;
            default:
                this.view.setVisibility(View.GONE);
                activity.cancelPendingHide();
                break;
        }
    }

}
