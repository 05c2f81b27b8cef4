package androidx.activity;

import android.app.Activity;

/**
 * The component activity: a platform Activity with an activity result registry and a way to run
 * the platform back handling.
 */
public class ComponentActivity extends Activity {
    public final androidx.activity.result.ActivityResultRegistry mActivityResultRegistry = new androidx.activity.result.ActivityResultRegistry();

    /** Runs the platform onBackPressed of the activity (the back dispatcher's fallback). */
    public static void n(ComponentActivity activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
