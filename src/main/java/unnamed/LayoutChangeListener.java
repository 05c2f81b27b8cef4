/*
 * A single layout listener whose kind byte picks one of three reactions to a view's bounds. Kind 0
 * waits for a non-empty size, then detaches and notifies a ViewHostContext once. Kind 4 keeps a
 * PlayerLayoutFactory's stored size in step on every pass and reposts its layout runnable. Every
 * other kind sizes a ProgressDialog2 once, from the first non-empty bounds. The target is cast to
 * the type its kind expects, so kind and target must match.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte kind;
    public final Object target;

    public LayoutChangeListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A zero or negative width or height keeps the listener attached until a real size
                // arrives.
                if (right - left <= 0 || bottom - top <= 0) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                ((ViewHostContext) target).onLaidOut();
                return;
            case 4:
                // The layout factory rescales its tree to the root's new size, then places the
                // suggestion lists once the pass is over.
                PlayerLayoutFactory factory = (PlayerLayoutFactory) target;
                // Rescaling runs only for a real size that differs from the stored one. The
                // runnable is reposted on every pass, and removeCallbacks first keeps at most one
                // copy queued.
                if (right > left && bottom > top && (right - left != factory.widthPx || bottom - top != factory.heightPx)) {
                    factory.widthPx = right - left;
                    factory.heightPx = bottom - top;
                    factory.notifyViewTree(v);
                    PlayerLayoutFactory.notifyAdaptersChanged(v);
                }
                v.removeCallbacks(factory.layoutRunnable);
                v.post(factory.layoutRunnable);
                return;
            default:
                int width = right - left;
                int height = bottom - top;
                if (right > left && bottom > top) {
                    v.removeOnLayoutChangeListener(this);
                    ProgressDialog2 dialog = (ProgressDialog2) target;
                    ArrayList pending = dialog.pending;
                    View content = dialog.content;
                    // The sized flag makes scaling happen only once. Scale is the smaller of the
                    // width and height ratios against a 600 by 740 design, using 60%/65% of the
                    // space with a sizeListener and 86%/88% without. For example, 1920 by 1080
                    // with no listener gives min(1651.2/600, 950.4/740) = min(2.752, 1.284) =
                    // 1.284.
                    if (!dialog.sized && width > 0 && height > 0) {
                        dialog.sized = true;
                        dialog.scale = dialog.sizeListener != null ? Math.min((((float) width) * 0.6f) / 600.0f, (((float) height) * 0.65f) / 740.0f) : Math.min((((float) width) * 0.86f) / 600.0f, (((float) height) * 0.88f) / 740.0f);
                        // Consumers queued while the scale was unknown receive it now, and the
                        // queue is then emptied.
                        Iterator it = pending.iterator();
                        while (it.hasNext()) {
                            ((Consumer) it.next()).accept(Float.valueOf(dialog.scale));
                        }
                        pending.clear();
                        int contentWidth = dialog.dp(600);
                        if (dialog.sizeListener != null) {
                            // The reported screen width is the content width divided by 0.3, and
                            // the height keeps 16:9. For example, if dp(600) is 600 px, this gives
                            // 2000 by 1125.
                            int screenWidth = Math.round((((float) contentWidth) * 100.0f) / 30.0f);
                            dialog.sizeListener.onScreenSize(new ScreenDimensions(screenWidth, Math.round((((float) screenWidth) * 9.0f) / 16.0f), (byte) 4));
                            content.setPadding(0, 0, 0, 0);
                            content.setBackgroundColor(0);
                        } else {
                            int padding = dialog.dp(28);
                            content.setPadding(padding, padding, padding, padding);
                            content.setBackground(ImageLoader.roundedBackground(-15459804, dialog.dp(24), dialog.dp(1), -12102295));
                        }
                        content.setElevation((float) dialog.dp(16));
                        // Measures the content at exactly the content width, with unbounded
                        // height, before relayout.
                        content.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                        dialog.relayout();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
