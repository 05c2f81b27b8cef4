/*
 * Sizes a dialog as it appears: both branches strip the decor view padding, center the window and
 * let its height wrap the content, but they compute the width differently. Type 0 asks a
 * SpeakerV3Activity's viewHost to convert the design width; any other type scales it against the
 * real screen width of a TouchScreenV2LandscapeActivity. When the dialog has no window nothing is
 * changed.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenV2LandscapeActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    /** Dialog width on the 1280-wide design: 30 % of the screen. */
    public static final float DIALOG_WIDTH = 384.0f;
    public final byte type;
    public final BaseActivity activity;
    public final Dialog dialog;

    public DialogShowListener(BaseActivity baseActivity, Dialog dialog, byte b) {
        this.type = b;
        this.activity = baseActivity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        byte type = this.type;
        Dialog dialog = this.dialog;
        BaseActivity baseActivity = this.activity;
        switch (type) {
            case 0:
                SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) baseActivity;
                if (dialog.getWindow() != null) {
                    // Centered, unpadded, with a computed width
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    // 17 is Gravity.CENTER; height -2 is WRAP_CONTENT, width is 30 % of the screen.
                    dialog.getWindow().setGravity(17);
                    // The conversion of the design width into pixels is left to the activity's
                    // viewHost.dp.
                    dialog.getWindow().setLayout(speakerV3Activity.viewHost.dp(DIALOG_WIDTH), -2);
                    return;
                }
                return;
            default:
                TouchScreenV2LandscapeActivity touchScreenV2LandscapeActivity = (TouchScreenV2LandscapeActivity) baseActivity;
                if (dialog.getWindow() != null) {
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    dialog.getWindow().setGravity(17);
                    // Scales the design width by the real screen width: with a DESIGN_WIDTH of
                    // 1280 and a 1920-pixel screen, 1920 * 384 / 1280 = 576 pixels, rounded to the
                    // nearest pixel.
                    dialog.getWindow().setLayout(Math.round(touchScreenV2LandscapeActivity.getResources().getDisplayMetrics().widthPixels * DIALOG_WIDTH / ViewHostContext.DESIGN_WIDTH), -2);
                    return;
                }
                return;
        }
    }
}
