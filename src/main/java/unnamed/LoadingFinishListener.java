/*
 * Dialog click listener that dismisses the dialog and then finishes the LoadingActivity it was
 * built with, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.LoadingActivity;

// Click listeners
public final class LoadingFinishListener implements DialogInterface.OnClickListener{
    public final byte mode;
    public final LoadingActivity activity;
    public LoadingFinishListener(LoadingActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // All three branches run the same two steps, so every mode value gives the same result:
        // the dialog closes first, then the activity finishes.
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                this.activity.finish();
                break;
            case 1:
                dialog.dismiss();
                this.activity.finish();
                break;
            default:
                dialog.dismiss();
                this.activity.finish();
                break;
        }
    }
}
