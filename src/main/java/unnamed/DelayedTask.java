package unnamed;

import android.content.Context;

/**
 * The profile write that the startup initializer delays by a few seconds (mode 1). No profile
 * installer runs in this program (see the ProfileInstallerInitializer stand-in), so it writes nothing.
 */
public final class DelayedTask implements Runnable {
    public final Context context;
    public final byte mode;

    public DelayedTask(Context context, byte mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
    }
}
