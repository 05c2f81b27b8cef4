/*
 * Posted work for the portrait touch-screen activity; the mode picks a tab switch, a mute-button
 * scale-back or a view reset. The tab switch and the view reset skip an activity that is finishing
 * or destroyed.
 */
package unnamed;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class PortraitActivityTask implements Runnable {
    public final byte mode;
    public final TouchScreenV2PortraitActivity activity;

    public PortraitActivityTask(TouchScreenV2PortraitActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
        case 0: {
            Object lock = TouchScreenV2PortraitActivity.lock;
            if (!this.activity.isFinishingOrDestroyed() && this.activity.currentTab == 3) {
                this.activity.showLocalTab();
            }
            return;
        }
        case 1:
            // Animates the mute button back to full size over 180 milliseconds.
            this.activity.muteButton.animate().scaleX(1.0F).scaleY(1.0F).setDuration(180L).start();
            return;
        // Any mode other than 0 and 1 resets the views, and only when a control is visible.
        default: {
            Object lock = TouchScreenV2PortraitActivity.lock;
            if (!this.activity.isFinishingOrDestroyed() && this.activity.isAnyControlVisible()) {
                this.activity.resetViews();
            }
            return;
        }
        }
    }
}
