/*
 * Closes one panel of a TouchScreenV2PortraitActivity on click, where the panel is the view
 * captured at construction rather than the view that was clicked. Both kind branches run identical
 * code.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class PortraitClickListener implements View.OnClickListener {
    public final byte kind;
    public final TouchScreenV2PortraitActivity activity;
    public final View view;

    public PortraitClickListener(TouchScreenV2PortraitActivity activity, View view, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View ignored) {
        TouchScreenV2PortraitActivity activity = this.activity;
        View view = this.view;
        switch (kind) {
            case 0 -> {
                // When the panel is controlView, its list selection is cleared and any pending
                // hide is cancelled before the panel is hidden.
                if (view == activity.controlView) {
                    if (activity.listAdapter2 != null) {
                        activity.listAdapter2.clearSelection();
                    }
                    activity.cancelPendingHide();
                }
                activity.setPanelVisibility(view, View.GONE);
                // Runs after the panel is set to GONE, so the idle check already sees this panel
                // closed.
                activity.hideOverlayIfIdle();
            }
            default -> {
                if (view == activity.controlView) {
                    if (activity.listAdapter2 != null) {
                        activity.listAdapter2.clearSelection();
                    }
                    activity.cancelPendingHide();
                }
                activity.setPanelVisibility(view, View.GONE);
                activity.hideOverlayIfIdle();
            }
        }
    }
}
