package unnamed;

import android.view.View;

import com.elverio.playerpro.SpeakerV3Activity;

/**
 * Clicks on the speaker screen's search bars and player: 0 focuses the YouTube box, prefills it
 * and opens its keyboard, 1 only prefills it, 2 and 3 focus the SoundCloud and local boxes and open
 * their keyboard, and any other kind (the video surface, the settings trigger, the embedded
 * player's touch catcher) turns the full-screen overlay on or off.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final SpeakerV3Activity activity;
    public final byte kind;

    public ViewClickListener(SpeakerV3Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SpeakerV3Activity activity = this.activity;
        activity.resetIdleTimer();
        switch (kind) {
            case 0:
                activity.youtubeSearchInput.requestFocus();
                activity.prefillKaraokeQuery();
                activity.focusInputAndShowKeyboard(activity.youtubeSearchInput);
                return;
            case 1:
                activity.prefillKaraokeQuery();
                return;
            case 2:
                activity.soundCloudSearchInput.requestFocus();
                activity.focusInputAndShowKeyboard(activity.soundCloudSearchInput);
                return;
            case 3:
                activity.hddSearchInput.requestFocus();
                activity.focusInputAndShowKeyboard(activity.hddSearchInput);
                return;
            default:
                activity.setOverlayActive(!activity.overlayActive);
        }
    }
}
