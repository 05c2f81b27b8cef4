/*
 * Media card view that applies the title highlight for the new selection state before handing that
 * state to the parent's setSelected.
 */
package unnamed;

import android.content.Context;

public final class SelectableView extends MediaCardView {
    @Override
    public final void setSelected(boolean selected) {
        TitleHighlighter.applyHighlight(this, selected);
        super.setSelected(selected);
    }

    public SelectableView(Context context) { super(context); }
}
