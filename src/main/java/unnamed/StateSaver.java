/*
 * Supplies a Bundle on demand, with the mode byte choosing the behaviour. By default it returns
 * the target FragmentManager's saved state. Mode 0 packs the target's activity result registry,
 * and mode 1 drives the target through a stop event and returns an empty bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class StateSaver implements BundleStateProvider {
    public final byte mode;
    public final Object target;

    public StateSaver(final Object target, final byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Bundle saveState() {
        switch (this.mode) {
            default: {
                return ((android.app.FragmentManager)this.target).saveState();
            }
            case 1: {
                final PermissionHandler permissionHandler = (PermissionHandler)this.target;
                // markState is called repeatedly until it returns false, and only then is ON_STOP
                // dispatched to the lifecycle registry.
                while (PermissionHandler.markState(permissionHandler.getStateManager())) {}
                permissionHandler.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                return new Bundle();
            }
            case 0: {
                final androidx.activity.ComponentActivity activity = (PermissionHandler)this.target;
                final Bundle bundle = new Bundle();
                final androidx.activity.result.ActivityResultRegistry registry = activity.mActivityResultRegistry;
                final HashMap keysToCodes = registry.mKeyToRc;
                // The registered request codes, their keys, the keys already launched and a clone
                // of the pending results each go under their own bundle key.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(keysToCodes.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(keysToCodes.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.mLaunchedKeys));
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle)registry.mPendingResults.clone());
                return bundle;
            }
        }
    }
}
