/*
 * Maps a time to a fade value.
 */
package unnamed;

public final class FadeCurve {
    public short fadeInDuration;
    public short holdDuration;
    public float startScale;
    public float endScale;
    public long fadeInStart;
    public long endTime;
    public long fadeOutStart;
    public float minAlpha;
    public int fadeOutDuration;

    public final float getValueAt(long currentTime) {
        long j = this.fadeInStart;
        if (currentTime < j) {
            return 0.0f;
        }
        long j2 = this.fadeOutStart;
        if (j2 < 0 || currentTime < j2) {
            // With no fade-out yet (fadeOutStart negative or still ahead), the value ramps
            // linearly to 0.5. For example, fadeInStart 100, fadeInDuration 200 and time 200 give
            // 0.5 × 0.5 = 0.25.
            return EdgeScrollTouchListener.clamp(((float) (currentTime - j)) / this.fadeInDuration, 0.0f, 1.0f) * 0.5f;
        }
        float f = this.minAlpha;
        // During the fade-out the value goes from 1 - minAlpha up to 1. With minAlpha 0.4 and half
        // the fadeOutDuration gone, it is 0.2 + 0.6 = 0.8.
        return (EdgeScrollTouchListener.clamp(((float) (currentTime - j2)) / this.fadeOutDuration, 0.0f, 1.0f) * f) + (1.0f - f);
    }
}
