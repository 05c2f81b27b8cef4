package unnamed;

/**
 * The playback-progress window of one diagnostic attempt (FallbackTask.evaluateSample): where and
 * when the window started, the evidence count then, how many consistent samples followed, and the
 * position a pending seek should land on (-1 when none).
 */
public final class SampleTracker {
    public long anchorPositionMs;
    public long anchorTimeMs;
    public long anchorEvidence;
    public int streak;
    public long expectedPositionMs;
}
