package unnamed;

/** Size of a logo tile and the interval between its frames, as FrameRateMode works them out. */
public final class TileMetrics {
    public final int width;
    public final int height;
    public final int interval;

    public TileMetrics(int width, int height, int interval) {
        this.width = width;
        this.height = height;
        this.interval = interval;
    }
}
