package unnamed;

import android.os.SystemClock;

/** Measures how long the current song has been playing. */
public final class PlaybackClock {
    public long startedAt;
    public long elapsedMs;

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt > 0) {
            elapsedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
        }
    }
}
