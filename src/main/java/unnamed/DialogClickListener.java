package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

/**
 * Dialog choices of the speaker screen, by mode: 0 stores the keyboard chosen from
 * choose_keyboard_array and rebuilds the screen with it; 1 is the Exit button of the licence
 * expiry dialog and leaves the app.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SpeakerV2Activity activity;
    public final byte mode;

    public DialogClickListener(SpeakerV2Activity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mode == 0) {
            // The screen reads the keyboard choice when it is built.
            AppUtils.setIntPref(which, ElveRioPlayerApplication.appContext, "key_keyboard");
            activity.recreate();
            return;
        }
        activity.exitApp();
    }
}
