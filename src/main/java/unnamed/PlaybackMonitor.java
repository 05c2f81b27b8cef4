package unnamed;

import android.os.Handler;

/** Watches a playing song by posting a check at a fixed period; suspend and stop remove the pending check. */
public final class PlaybackMonitor {
    public final Handler handler;
    public final Runnable check;
    public final long periodMs;
    public boolean running;

    public PlaybackMonitor(Handler handler, Runnable check, long periodMs) {
        this.handler = handler;
        this.check = check;
        this.periodMs = periodMs;
    }

    public void start() {
        running = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, periodMs);
    }

    public void suspend() {
        handler.removeCallbacks(check);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }
}
