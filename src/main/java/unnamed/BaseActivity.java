package unnamed;

import android.os.Bundle;

/**
 * Base of the player screens (the app's compat activity): it owns a lifecycle registry that
 * follows the activity, so views such as the web player can observe it.
 */
public abstract class BaseActivity extends ActivityHost implements BaseSession {
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

    @Override
    public androidx.lifecycle.LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    /** Called while the activity's state is saved (SavedStateRestarter); screens keep nothing extra by default. */
    public void onSaveStateRequested() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }
}
