/*
 * A Dialog that is its own lifecycle owner, back-press dispatcher owner and saved-state owner, so
 * code under its decor view can find these through view-tree tags. The lifecycle registry is
 * created lazily by whichever of getLifecycle, onCreate, onStart or onStop runs first, and onStop
 * drops it after sending ON_DESTROY so the next showing starts with a fresh one. Saved state is
 * restored before ON_CREATE is sent, and it is saved into the bundle the base Dialog produces.
 * Back presses go through the androidx dispatcher, which on API 33 and later is also attached to
 * the platform's back-invoked dispatcher.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

import com.elverio.playerpro.R;

public abstract class LifecycleDialog extends Dialog implements SessionSource, BaseSession {
    /**
     * Null until first needed, and null again after onStop.
     */
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry;
    public final androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher;
    public final NasConnectionState savedStateController = new NasConnectionState(this);

    @Override // android.app.Dialog
    public void onStop() {
        androidx.lifecycle.LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        // Stopping sends ON_DESTROY, not ON_STOP; clearing the field afterwards means this
        // registry's observers receive nothing more.
        registry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    public LifecycleDialog(ContextThemeWrapper contextThemeWrapper, int i) {
        super(contextThemeWrapper, i);
        // The runnable is the dispatcher's fallback, run when no enabled callback takes the back
        // press.
        this.onBackPressedDispatcher = new androidx.activity.OnBackPressedDispatcher(new SwitchRunnable(this, (byte) 4));
    }

    // Runs Dialog's own back handling, bypassing the dispatcher
    public static final void callSuperOnBackPressed(LifecycleDialog dialog) {
        dialog.superOnBackPressed();
    }

    /**
     * Must run once the window exists; each getClass() call is a null check on the window or decor
     * view. The three tags let view-tree lookups for lifecycle, back dispatcher and saved state
     * all resolve to this dialog.
     */
    public final void setViewTreeOwners() {
        Window window = getWindow();
        window.getClass();
        View decorView = window.getDecorView();
        decorView.getClass();
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);
        Window window2 = getWindow();
        window2.getClass();
        View decorView2 = window2.getDecorView();
        decorView2.getClass();
        decorView2.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);
        Window window3 = getWindow();
        window3.getClass();
        View decorView3 = window3.getDecorView();
        decorView3.getClass();
        decorView3.setTag(R.id.view_tree_saved_state_registry_owner, this);
    }

    @Override // unnamed.SessionSource
    public final StateRegistry currentSession() {
        return (StateRegistry) this.savedStateController.secondary;
    }

    @Override // unnamed.BaseSession
    public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
        androidx.lifecycle.LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        return registry;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        // Routes back presses to the dispatcher so registered callbacks get the first chance; the
        // Dialog default is reached only through callSuperOnBackPressed.
        this.onBackPressedDispatcher.onBackPressed();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedDispatcher onBackInvokedDispatcher = getOnBackInvokedDispatcher();
            onBackInvokedDispatcher.getClass();
            androidx.activity.OnBackPressedDispatcher dispatcher = this.onBackPressedDispatcher;
            dispatcher.getClass();
            dispatcher.mInvokedDispatcher = onBackInvokedDispatcher;
            // Now that a platform dispatcher is attached, the platform callback is registered or
            // unregistered according to the dispatcher's current state.
            dispatcher.updateBackInvokedCallbackState(dispatcher.g);
        }
        // Restore runs while the registry is still before ON_CREATE.
        this.savedStateController.performRestore(bundle);
        androidx.lifecycle.LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        registry.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
    }

    @Override // android.app.Dialog
    public final Bundle onSaveInstanceState() {
        Bundle onSaveInstanceState = super.onSaveInstanceState();
        onSaveInstanceState.getClass();
        this.savedStateController.performSave(onSaveInstanceState);
        return onSaveInstanceState;
    }

    @Override // android.app.Dialog
    public final void onStart() {
        super.onStart();
        androidx.lifecycle.LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        // Starting moves the lifecycle straight to ON_RESUME.
        registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
