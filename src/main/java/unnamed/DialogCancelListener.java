/*
 * Handles a dialog being cancelled for one of several screens, with the mode byte choosing which.
 * Modes 0 to 3 clear openingSettings, exitingToSettings, isSearching or dialogShowing on the
 * matching object, and any other mode runs the target as a TouchScreenRunnable. The target passed
 * to the constructor must be the type its mode casts to, or onCancel throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final byte mode;
    public final Object target;

    public DialogCancelListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        final byte mode = this.mode;
        final Object target = this.target;

        switch (mode) {
            case 0:
                final SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) target;
                Object lock = SpeakerV3Activity.LOCK;

                speakerV3Activity.openingSettings = false;
                return;

            case 1:
                final TouchScreenSplitPortraitActivity touchScreenSplitPortraitActivity = (TouchScreenSplitPortraitActivity) target;
                Object lock2 = TouchScreenSplitPortraitActivity.LOCK;

                touchScreenSplitPortraitActivity.exitingToSettings = false;
                return;

            case 2:
                final TouchScreenV2Activity touchScreenV2Activity = (TouchScreenV2Activity) target;
                Object lock3 = TouchScreenV2Activity.LOCK;

                touchScreenV2Activity.isSearching = false;
                return;

            case 3:
                final KaraokePlayerBase karokePlayerBase = (KaraokePlayerBase) target;
                karokePlayerBase.dialogShowing = false;
                return;

            // Any mode above 3 lands here, so the target runs directly on the thread that
            // delivered the cancel event.
            default:
                ((TouchScreenRunnable) target).run();
        }
    }
}
