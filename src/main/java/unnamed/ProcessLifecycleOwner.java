/*
 * Process-wide lifecycle owner shared through one static instance, counting resumed activities.
 * Only the step up to exactly one resumed activity acts: the very first time it dispatches
 * ON_RESUME, and later it cancels a pending pause runnable.
 */
package unnamed;

import android.os.Handler;

public final class ProcessLifecycleOwner implements BaseSession {
    public Handler handler;
    public int resumedCounter;
    public boolean firstResume = true;
    public boolean firstStart = true;
    public int startedCounter;
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
    public final SwitchRunnable pauseRunnable = new SwitchRunnable(this, (byte) 12);
    public final ComponentWrapper initRunnable = new ComponentWrapper(this);
    public static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();
    
    public final void activityResumed() {
        ++this.resumedCounter;
        if (this.resumedCounter == 1) {
            if (this.firstResume) {
                this.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                this.firstResume = false;
            }
            else {
                // The handler must be set by this point, or removeCallbacks would throw
                // NullPointerException.
                final Handler handler = this.handler;
                handler.removeCallbacks(this.pauseRunnable);
            }
        }
    }

	@Override
	public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
		return this.lifecycleRegistry;
	}
}
