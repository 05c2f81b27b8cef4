package unnamed;

import android.os.Bundle;

/**
 * Base of the player screens (the app's compat activity): it owns a lifecycle registry that
 * follows the activity, so views such as the web player can observe it.
 */
public abstract class BaseActivity extends ActivityHost implements BaseSession {
    public final androidx.lifecycle.a lifecycleRegistry = new androidx.lifecycle.a(this);

    @Override
    public androidx.lifecycle.a getLifecycle() {
        return lifecycleRegistry;
    }

    /** Called while the activity's state is saved (SavedStateRestarter); screens keep nothing extra by default. */
    public void onSaveStateRequested() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.d(LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.d(LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.d(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        lifecycleRegistry.d(LifecycleEvent.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleRegistry.d(LifecycleEvent.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.d(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }
}
