package androidx.activity;

import android.app.Activity;

/**
 * The component activity: a platform Activity with an activity result registry and a way to run
 * the platform back handling.
 */
public class a extends Activity {
    /** mActivityResultRegistry. */
    public final androidx.activity.result.ActivityResultRegistry k = new androidx.activity.result.ActivityResultRegistry();

    /** Runs the platform onBackPressed of the activity (the back dispatcher's fallback). */
    public static void n(a activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
