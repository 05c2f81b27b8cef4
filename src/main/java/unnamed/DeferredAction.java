/*
 * Runs one of two deferred shutdown paths on a MainActivity, chosen by the action byte. Action 0
 * only calls exitApp. Every other value clears the shared playlist, stores the default volume
 * under "key_volume", stops playback, opens SettingsActivity and finishes the current activity.
 */
package unnamed;

import android.content.Intent;

import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class DeferredAction implements Runnable {
    public final MainActivity activity;
    public final byte action;

    public DeferredAction(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case (byte) 0:
                String[] strArr = MainActivity.keypadLetters;
                activity.exitApp();
                return;
            default:
                String[] strArr2 = MainActivity.keypadLetters;
                MainActivity mainActivity = activity;
                // The playlist is cleared and the volume is reset before playback stops and the
                // activity is replaced.
                PlaylistManager.getInstance().clear();
                AppUtils.setIntPref(ElveRioPlayerApplication.defaultVolume, mainActivity, "key_volume");
                mainActivity.stopPlayback(false);
                // Settings is started from the still-live activity before finish() closes it.
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                mainActivity.finish();
                return;
        }
    }
}
