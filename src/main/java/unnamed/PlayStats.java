package unnamed;

/** Play progress of one online song, counted until its policy says it was played (startTime -1: no baseline yet). */
public final class PlayStats {
    public long accumulated;
    public PlayPolicy policy;
    public long lastCheckTime;
    public long lastPosition;
    public long startTime;
    public boolean completed;

    // Adds plausible playback progress; returns true once when the policy threshold is reached.
    public final boolean update(long now, long position, boolean playing) {
        if (this.completed) {
            return false;
        }
        PlayPolicy policy = this.policy;
        if (playing && position >= 0) {
            // A negative startTime means there is no baseline yet, so this sample only records one.
            if (this.startTime < 0) {
                this.startTime = now;
                this.lastCheckTime = now;
                this.lastPosition = position;
                return false;
            }
            long wallDelta = now - this.startTime;
            // Credits at most 2500 ms per step, and never more than the time since progress was
            // last counted.
            long maxDelta = Math.min(2500L, now - this.lastCheckTime);
            long posDelta = position - this.lastPosition;
            this.startTime = now;
            // Gaps over 2.5 s, backward seeks, or jumps more than 1 s past the allowance only
            // re-baseline. For example, 1800 ms of progress after 1000 ms is credited as 1000.
            if (wallDelta >= 0 && wallDelta <= 2500L && posDelta >= 0 && posDelta <= maxDelta + 1000L) {
                if (posDelta != 0) {
                    long added = Math.min(maxDelta, posDelta);
                    this.accumulated += added;
                    this.lastCheckTime = now;
                    this.lastPosition = position;
                    if (this.accumulated >= policy.thresholdSeconds * 1000L) {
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
            this.startTime = -1L;
            return false;
        }
    }
}
