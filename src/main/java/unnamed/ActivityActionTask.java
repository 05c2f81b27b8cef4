/*
 * Runs one of five UI actions against a TouchScreenSplitPortraitActivity, chosen by the action
 * byte given at construction, so one Runnable class can be posted for several purposes. The
 * activity and action are fixed when the task is built, and run only reads or calls members of
 * that activity.
 */
package unnamed;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

public final class ActivityActionTask implements Runnable {
    public final byte action;
    public final TouchScreenSplitPortraitActivity activity;

    public ActivityActionTask(TouchScreenSplitPortraitActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        byte action = this.action;
        TouchScreenSplitPortraitActivity activity = this.activity;
        // Codes 0 to 3 pick a specific action. Any other value falls to the default branch, which
        // only refreshes the play/pause buttons.
        switch (action) {
            case 0 -> {
                MediaPlaybackController audioPlayer = activity.audioPlayer;
                // Playback restarts only when an audio player exists, but the buttons are
                // refreshed either way.
                if (audioPlayer != null) audioPlayer.restartPlayback();
                activity.updatePlayPauseButtons();
            }
            case 1 -> {
                Object lock = TouchScreenSplitPortraitActivity.LOCK;
                // The browse view opens only while the activity is not closing and audioMode
                // equals 3.
                if (!activity.isClosing() && activity.audioMode == 3) {
                    activity.showBrowseView();
                }
            }
            // Scales the floating button back to full size over 180 ms. This assumes
            // floatingButton is non-null when the task runs.
            case 2 -> activity.floatingButton
                    .animate()
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .setDuration(180L)
                    .start();
            case 3 -> {
                Object lock = TouchScreenSplitPortraitActivity.LOCK;
                // Overlays are closed only when at least one panel is visible and the activity is
                // not closing.
                if (!activity.isClosing() && activity.isAnyPanelVisible()) {
                    activity.closeOverlays();
                }
            }
            default -> {
                Object lock = TouchScreenSplitPortraitActivity.LOCK;
                activity.updatePlayPauseButtons();
            }
        }
    }
}
