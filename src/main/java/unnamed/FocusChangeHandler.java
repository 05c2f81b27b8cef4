/*
 * Fills in the karaoke query in the speaker activity whenever the watched view gains focus; losing
 * focus does nothing.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.SpeakerV3Activity;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final SpeakerV3Activity activity;

    public FocusChangeHandler(SpeakerV3Activity speakerV3Activity) {
        this.activity = speakerV3Activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        Object lock = SpeakerV3Activity.LOCK;
        if (hasFocus) {
            this.activity.prefillKaraokeQuery();
        }
    }
}
