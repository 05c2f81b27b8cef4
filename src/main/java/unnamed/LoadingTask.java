/*
 * Runnable with two steps, chosen by kind, for preparing the loading screen's background. Kind 0
 * restores the cached background bitmap and falls back to the application's default background
 * when nothing was cached. It then always posts a kind 1 task to the UI thread, which applies the
 * background to the activity.
 */
package unnamed;

import android.util.Log;

import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class LoadingTask implements Runnable {
    public final byte kind;
    public final LoadingActivity activity;

    public LoadingTask(LoadingActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoadingActivity loadingActivity = this.activity;
        switch (this.kind) {
            case 0:
                int loadingFlag = LoadingActivity.NO_FLAG;

                // The finally block posts the UI step even when preparation throws something other
                // than RuntimeException, so the activity still gets applyBackground.
                try {
                    try {
                        AppBackgroundCache.restoreCachedBackground(loadingActivity.getApplicationContext());
                        // A null bitmap after the restore means nothing was cached, so the default
                        // background is prepared instead.
                        if (AppBackgroundCache.appBackgroundBitmap == null) {
                            ElveRioPlayerApplication.prepareDefaultBackground(loadingActivity.getApplicationContext());
                        }
                    } catch (RuntimeException e) {
                        Log.w("SMART_KARAOKE_PLAYER", "Unable to prepare initial loading background", e);
                    }
                } finally {
                    this.activity.runOnUiThread(new LoadingTask(loadingActivity, (byte) 1));
                }
                return;
            // Reached by the kind 1 task posted from kind 0, which runs on the UI thread through
            // runOnUiThread.
            default:
                int applyFlag = LoadingActivity.NO_FLAG;
                loadingActivity.applyBackground();
        }
    }
}
