/*
 * A touch handler for several views of a SpeakerV2Activity, with the mode byte choosing the
 * behaviour: hiding the dialog layout, resetting the idle timer, toggling the video surface size,
 * or focusing a search field and showing the keyboard. currentTab values 0, 1 and 2 select the
 * local, YouTube and SoundCloud search inputs, and any other value skips the keyboard work. Modes
 * 4 to 6 return false so the view's own touch handling still runs, while the other modes consume
 * the event.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

public final class SpeakerV2TouchListener implements View.OnTouchListener {
    public final byte mode;
    public final SpeakerV2Activity activity;

    public SpeakerV2TouchListener(final SpeakerV2Activity speakerV2Activity, byte mode) {
        this.mode = mode;
        this.activity = speakerV2Activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        final byte mode = this.mode;
        final SpeakerV2Activity activity = this.activity;

        switch (mode) {
            case 0:
                activity.dialogLayout.setVisibility(View.GONE);
                return true;

            case 1:
                activity.resetIdleTimer();
                return true;

            case 2:
                // Toggles the surface between full width and the thumbnail's size
                if (motionEvent.getAction() == 0) {
                    if (!activity.isActive) {
                        activity.isActive = true;

                        // Hides the keyboard of whichever search tab is showing before the surface
                        // grows; tab values other than 0 to 2 hide nothing.
                        final byte tabIndex = activity.currentTab;
                        if (tabIndex == 0) {
                            activity.hideKeyboard(activity.searchInput);
                        } else if (tabIndex == 1) {
                            activity.hideKeyboard(activity.youTubeSearchInput);
                        } else if (tabIndex == 2) {
                            activity.hideKeyboard(activity.soundCloudSearchInput);
                        }

                        // INVISIBLE rather than GONE keeps these views' space in the layout while
                        // the surface is enlarged.
                        activity.messageView.setVisibility(View.INVISIBLE);
                        activity.seekLayout.setVisibility(View.INVISIBLE);
                        activity.progressBar.setVisibility(View.INVISIBLE);

                        // Fresh params carry no alignment rules, so the right-edge rule from the
                        // small state is dropped and the surface spans the parent's width.
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                        activity.surfaceView.setLayoutParams(layoutParams);
                        // The buffer stays at screen size in both states, so only the on-screen
                        // view scales, not the rendered resolution.
                        activity.surfaceView.getHolder().setFixedSize(
                            activity.screenWidth,
                            activity.screenHeight
                        );
                    } else {
                        activity.isActive = false;

                        // Shrinks the surface back to the current width and height of
                        // playingThumbnail, pinned to the parent's right edge; if the thumbnail
                        // has not been laid out yet, its size is 0.
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            activity.playingThumbnail.getWidth(),
                            activity.playingThumbnail.getHeight()
                        );

                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        activity.surfaceView.setLayoutParams(layoutParams);
                        activity.surfaceView.getHolder().setFixedSize(
                            activity.screenWidth,
                            activity.screenHeight
                        );

                        // Only delays of at least 10 seconds schedule message 3037. Removing any
                        // pending one first keeps a single timer, restarted from this tap.
                        if (ElveRioPlayerApplication.hideDelayMs >= 10000) {
                            activity.handler.removeMessages(3037);
                            final Handler handler = activity.handler;
                            handler.sendMessageDelayed(
                                handler.obtainMessage(3037),
                                ElveRioPlayerApplication.hideDelayMs
                            );
                        }
                    }
                }

                // Returned for every action, including moves and ups that do nothing, so the whole
                // gesture stays with this view and only ACTION_DOWN toggles.
                return true;

            case 3:
                // requestFocus comes before showKeyboard so the keyboard attaches to the field of
                // the tab in view.
                final byte tabIndex2 = activity.currentTab;
                if (tabIndex2 == 0) {
                    activity.searchInput.requestFocus();
                    activity.showKeyboard(activity.searchInput);
                } else if (tabIndex2 == 1) {
                    activity.youTubeSearchInput.requestFocus();
                    activity.showKeyboard(activity.youTubeSearchInput);
                } else if (tabIndex2 == 2) {
                    activity.soundCloudSearchInput.requestFocus();
                    activity.showKeyboard(activity.soundCloudSearchInput);
                }

                return true;

            // Returns false after showing the keyboard so the touched view still receives the
            // event for its own handling.
            case 4:
                activity.resetIdleTimer();
                activity.showKeyboard(activity.searchInput);
                return false;

            case 5:
                activity.resetIdleTimer();
                activity.showKeyboard(activity.youTubeSearchInput);
                return false;

            case 6:
                activity.resetIdleTimer();
                activity.showKeyboard(activity.soundCloudSearchInput);
                return false;

            // Mode 1 and any mode above 6 only reset the idle timer and consume the touch.
            default:
                activity.resetIdleTimer();
                return true;
        }
    }
}
