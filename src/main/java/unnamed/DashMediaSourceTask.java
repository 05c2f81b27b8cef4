/*
 * Runs one of two calls on a DASH media source when executed, chosen by the mode byte: mode 0
 * calls g0(), and every other mode calls f0(false). Posting an instance to a handler or executor
 * defers the call to that thread.
 */
package unnamed;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

public final class DashMediaSourceTask implements Runnable {
    public final byte mode;
    public final DashMediaSource source;

    public DashMediaSourceTask(DashMediaSource source, byte mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void run() {
        final byte mode = this.mode;
        final DashMediaSource source = this.source;

        switch (mode) {
            case 0: {
                int ignored = DashMediaSource.U;
                source.g0();
                return;
            }

            default: {
                int ignored = DashMediaSource.U;
                source.f0(false);
                return;
            }
        }
    }
}
