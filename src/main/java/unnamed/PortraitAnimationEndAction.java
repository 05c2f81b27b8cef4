package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

/**
 * Ends the flight of a queued song's thumbnail copy to the queue button: the copy leaves the
 * layout, its snapshot is freed and the queue button pulses (kind 0 from the screen, 1 from a
 * list row).
 */
public final class PortraitAnimationEndAction implements Runnable {
    public final TouchScreenV2PortraitActivity activity;
    public final View view;
    public final Bitmap snapshot;
    public final byte kind;

    public PortraitAnimationEndAction(TouchScreenV2PortraitActivity activity, View view, Bitmap snapshot, byte kind) {
        this.activity = activity;
        this.view = view;
        this.snapshot = snapshot;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        activity.pulseMuteButton();
    }
}
