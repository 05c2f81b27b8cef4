/*
 * Handles the end states of popup animations, with the kind byte choosing how target is cast and
 * what is reset. On cancel, kinds 0 and 1 restore full opacity and detach the animation observer.
 * Any other kind hides the popup, dismisses its window or asks the parent to reapply insets,
 * resets the content view and clears the observer. On stop, kinds 0 and 1 make the content visible
 * and any other kind does nothing.
 */
package unnamed;

import android.view.View;

public final class AnimationStateListener extends ViewAnimationListener {
    public final Object target;
    public final byte kind;

    public AnimationStateListener(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onCancel() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                PopupController popupController = (PopupController) target;
                popupController.contentView.setAlpha(1.0f);
                // The listener is detached before the field is nulled, so the controller is left
                // with no tracked animation.
                popupController.observer.setListener(null);
                popupController.observer = null;
                break;
            default:
                // The default case expects an ImageLoader whose controller field holds a
                // PopupController.
                PopupController popupController2 = (PopupController) ((ImageLoader) target).controller;
                popupController2.contentView.setVisibility(View.GONE);
                // With a popup window, dismissing it removes the content; without one, the content
                // sits in a parent view, which is asked to reapply insets instead.
                if (popupController2.popupWindow != null) {
                    popupController2.popupWindow.dismiss();
                } else if (popupController2.contentView.getParent() instanceof View) {
                    ((View) popupController2.contentView.getParent()).requestApplyInsets();
                }
                popupController2.contentView.reset();
                popupController2.observer.setListener(null);
                popupController2.observer = null;
                // Anchor insets are reapplied only after the content has been hidden, reset and
                // detached from its observer.
                popupController2.anchorView.requestApplyInsets();
                break;
            case 0:
                PopupController popupController3 = ((PopupHolder) target).popup;
                popupController3.contentView.setAlpha(1.0f);
                popupController3.observer.setListener(null);
                popupController3.observer = null;
                break;
        }
    }

    @Override
    public void onStop() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((PopupHolder) target).popup.contentView.setVisibility(View.VISIBLE);
                return;
            case 1:
                PopupController popupController = (PopupController) target;
                popupController.contentView.setVisibility(View.VISIBLE);
                if (popupController.contentView.getParent() instanceof View) {
                    ((View) popupController.contentView.getParent()).requestApplyInsets();
                }
                return;
            default:
                return;
        }
    }
}
