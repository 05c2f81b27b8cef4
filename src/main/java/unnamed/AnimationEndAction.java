package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends the flight of a queued song's thumbnail copy to the queue: the copy leaves the layout and
 * its snapshot bitmap is freed.
 */
public final class AnimationEndAction implements Runnable {
    public final Activity activity;
    public final View view;
    public final Bitmap bitmap;
    public final byte kind;

    public AnimationEndAction(Activity activity, View view, Bitmap bitmap, byte kind) {
        this.activity = activity;
        this.view = view;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The view is detached before the recycle so it never draws a recycled bitmap.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
