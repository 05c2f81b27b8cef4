/*
 * Wraps an action view as the single child of a FrameLayout and keeps it cast to
 * CollapsibleActionView; construction throws ClassCastException for a view lacking that interface.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewContainer extends FrameLayout implements ActionViewCollapsible {
    public final CollapsibleActionView collapsibleView;

    public ActionViewContainer(View actionView) {
        super(actionView.getContext());
        collapsibleView = (CollapsibleActionView)actionView;
        addView(actionView);
    }
}
