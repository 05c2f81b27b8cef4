package unnamed;

import android.view.View;

/** Keeps a dialog styler's focus ring the size of the highlighted view when that view is laid out again. */
public final class ListenerAdapter implements View.OnLayoutChangeListener {
    public final DialogStyler styler;
    public final byte kind;

    public ListenerAdapter(DialogStyler styler, byte kind) {
        this.styler = styler;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        GlowDrawable ring = this.styler.focusRing;
        if (ring != null && view == this.styler.highlightedView) {
            ring.setBounds(0, 0, right - left, bottom - top);
        }
    }
}
