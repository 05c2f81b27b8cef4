package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.elverio.playerpro.SpeakerV3Activity;

/**
 * Touches on the speaker screen's search header count as activity; a release opens the keyboard
 * for the search box of the tab shown (the YouTube box is prefilled). Returns false so the header
 * still handles the touch.
 */
public final class HeaderTouchListener implements View.OnTouchListener {
    public final SpeakerV3Activity activity;
    public final byte kind;

    public HeaderTouchListener(SpeakerV3Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        SpeakerV3Activity activity = this.activity;
        activity.resetIdleTimer();
        if (event.getAction() == MotionEvent.ACTION_UP && activity.tabMode >= 0) {
            if (activity.tabMode == 0) {
                activity.hddSearchInput.requestFocus();
                activity.focusInputAndShowKeyboard(activity.hddSearchInput);
            } else if (activity.tabMode == 2) {
                activity.soundCloudSearchInput.requestFocus();
                activity.focusInputAndShowKeyboard(activity.soundCloudSearchInput);
            } else {
                activity.youtubeSearchInput.requestFocus();
                activity.prefillKaraokeQuery();
                activity.focusInputAndShowKeyboard(activity.youtubeSearchInput);
            }
        }
        return false;
    }
}
