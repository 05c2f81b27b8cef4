/*
 * Runs one of four actions on the portrait touch-screen activity, chosen by a tag byte. Tag 0
 * re-reads the root layout's size, passes it to the player controller and then reruns the
 * size-dependent layout steps. Tag 1 refreshes control states, tag 2 marks chat closed and
 * deselects the fullscreen button, and any other tag exits the activity.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class TouchScreenRunnable implements Runnable {
    public final TouchScreenV2PortraitActivity activity;
    public TouchScreenRunnable(TouchScreenV2PortraitActivity activity, byte tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                Object layoutLock = TouchScreenV2PortraitActivity.lock;
                // Without this root view the whole resize pass is skipped. A root that is not yet
                // laid out reports zero width and height.
                View root = this.activity.findViewById(R.id.splitMinimalRoot);
                if (root != null) {
                    this.activity.screenWidth = root.getWidth();
                    int height = root.getHeight();
                    if (this.activity.playerController != null) {
                        KaraokeVideoPlayer controller = this.activity.playerController;
                        // The controller gets the new size before the layout helpers run, so they
                        // can use it.
                        controller.mainWidth = this.activity.screenWidth;
                        controller.mainHeight = height;
                    }

                    this.activity.adjustLayoutMargins();
                    this.activity.updateLayoutSize();
                    this.activity.updateSoftInputVisibility();
                    this.activity.applyLandscapeIcons();
                    this.activity.updatePlayButtons();
                    this.activity.updateTitleTextSizes();
                    // The hint label and clock size are updated only while the review container is
                    // visible.
                    if (this.activity.reviewContainer != null && this.activity.reviewContainer.getVisibility() == View.VISIBLE) {
                        this.activity.configureHintLabel();
                        // Unit 0 is pixels, so the clock gets the helper's scaled value for 20
                        // directly.
                        this.activity.clockText.setTextSize(0, this.activity.buttonIconHelper.scaleHeight(20.0F));
                    }
                }

                return;
            case 1:
                Object playbackLock = TouchScreenV2PortraitActivity.lock;
                this.activity.refreshControlStates();
                return;
            case 2:
                Object chatLock = TouchScreenV2PortraitActivity.lock;
                // Only the flag and the button's selected state change; nothing else is closed
                // here.
                this.activity.isChatOpen = false;
                if (this.activity.btnFullscreen != null) {
                    this.activity.btnFullscreen.setSelected(false);
                }

                return;
            default:
                Object exitLock = TouchScreenV2PortraitActivity.lock;
                this.activity.exitActivity();
                return;
        }
    }

    /**
     * Chooses the branch in run(). 0, 1 and 2 are the named cases, and every other value exits the
     * activity.
     */
    public final byte tag;
}
