/*
 * Tears down a thumbnail overlay: the view is taken out of the activity's content frame, its
 * bitmap is recycled, and the activity's button is pulsed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

public final class BitmapRecycleTask implements Runnable {
    public final byte kind;
    public final TouchScreenSplitPortraitActivity activity;
    public final ImageView thumbView;
    public final Bitmap bitmap;

    public BitmapRecycleTask(TouchScreenSplitPortraitActivity activity, ImageView thumbView, Bitmap bitmap, byte kind) {
        this.kind = kind;

        this.activity = activity;
        this.thumbView = thumbView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                // The view leaves the hierarchy before recycle, so it is never drawn again with a
                // recycled bitmap, which Android rejects at draw time.
                this.activity.contentFrame.removeView(this.thumbView);
                this.bitmap.recycle();
                this.activity.pulseButton();
            }
            default -> {
                this.activity.contentFrame.removeView(this.thumbView);
                this.bitmap.recycle();
                this.activity.pulseButton();
            }
        }
    }
}
