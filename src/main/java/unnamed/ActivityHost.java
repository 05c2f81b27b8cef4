package unnamed;

import android.app.Activity;

/**
 * Base of every player screen. Keeps the state that DrawSyncExecutor reads after each frame: once
 * it reads connected, the executor stops listening to draws.
 */
public abstract class ActivityHost extends Activity {
    public final NasConnectionState connectionState = new NasConnectionState();
}
