/*
 * Focus listener that marks the focused view, or its parent when applyToParent is set, as
 * selected. It runs the ZoomHelper focus animation on that view and then forwards the event to an
 * optional wrapped listener.
 */
package unnamed;

import android.view.View;

public final class FocusChangeWrapper implements View.OnFocusChangeListener {
    public final View.OnFocusChangeListener delegate;
    public ZoomHelper selectionHelper;
    public boolean applyToParent;

    public FocusChangeWrapper(View.OnFocusChangeListener onFocusChangeListener, boolean applyToParent, ZoomHelper selectionHelper) {
        this.delegate = onFocusChangeListener;
        this.applyToParent = applyToParent;
        this.selectionHelper = selectionHelper;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (this.applyToParent) {
            view = (View) view.getParent();
        }
        view.setSelected(hasFocus);
        this.selectionHelper.animatorFor(view).animateFocus(hasFocus, false);
        if (this.delegate != null) {
            // The delegate receives the same possibly-parent view, not necessarily the view that
            // gained focus.
            this.delegate.onFocusChange(view, hasFocus);
        }
    }
}
