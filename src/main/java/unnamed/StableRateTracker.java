package unnamed;

public final class StableRateTracker {
    public long accumulated;
    public PlayPolicy config;
    public long lastCheckTime;
    public long lastPosition;
    public long lastTime;
    public boolean completed;

    // Adds plausible playback progress; returns true once when the policy threshold is reached.
    public final boolean update(long now, long position, boolean playing) {
        if (this.completed) {
            return false;
        }
        PlayPolicy config = this.config;
        if (playing && position >= 0) {
            // A negative lastTime means there is no baseline yet, so this sample only records one.
            if (this.lastTime < 0) {
                this.lastTime = now;
                this.lastCheckTime = now;
                this.lastPosition = position;
                return false;
            }
            long wallDelta = now - this.lastTime;
            // Credits at most 2500 ms per step, and never more than the time since progress was
            // last counted.
            long maxDelta = Math.min(2500L, now - this.lastCheckTime);
            long posDelta = position - this.lastPosition;
            this.lastTime = now;
            // Gaps over 2.5 s, backward seeks, or jumps more than 1 s past the allowance only
            // re-baseline. For example, 1800 ms of progress after 1000 ms is credited as 1000.
            if (wallDelta >= 0 && wallDelta <= 2500L && posDelta >= 0 && posDelta <= maxDelta + 1000L) {
                if (posDelta != 0) {
                    long added = Math.min(maxDelta, posDelta);
                    this.accumulated += added;
                    this.lastCheckTime = now;
                    this.lastPosition = position;
                    if (this.accumulated >= config.thresholdSeconds * 1000L) {
                        this.completed = true;
                        return true;
                    }
                }
                return false;
            } else {
                this.lastCheckTime = now;
                this.lastPosition = position;
                return false;
            }
        } else {
            // Pausing or a negative position drops the baseline.
            this.lastTime = -1L;
            return false;
        }
    }
}
